/*
 * An immutable snapshot of the local peer: its id, metadata with a version number, and
 * per-transport sync info with versions. Each setter returns the same instance when nothing
 * changes, and otherwise returns a new one that carries a fresh value from the supplied Counter.
 * Callers therefore detect a change by comparing references. toRemotePeer converts the snapshot
 * into a RemotePeer whose sync infos are mapped entry by entry.
 */
package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.database.Counter;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.util.CollectionUtils;
import com.lorrirel.datasync.util.ImmutableMap;

public class LocalPeer implements Peer {
	private final PeerId mId;
	private final Metadata mMeta;
	private final long mMetaVersion;
	private final ImmutableMap<String, LocalPeerSyncInfo> mSyncInfos;

	private LocalPeer(PeerId id, Metadata meta, long metaVersion, ImmutableMap<String,LocalPeerSyncInfo> syncInfos) {
		mId = id;
		// Null metadata becomes Metadata.none() and null sync infos become an empty map, so
		// neither field is ever null afterwards.
		mMeta = meta != null ? meta : Metadata.none();
		mMetaVersion = metaVersion;
		mSyncInfos = syncInfos != null ? syncInfos : ImmutableMap.<String,LocalPeerSyncInfo>empty();
	}

	public static LocalPeer create(PeerId id, Metadata meta, long metaVersion, ImmutableMap<String,LocalPeerSyncInfo> syncInfos) {
		return new LocalPeer(id, meta, metaVersion, syncInfos);
	}

	public static LocalPeer create(PeerId id, Metadata meta, long metaVersion) {
		return create(id, meta, metaVersion, null);
	}

	RemotePeer toRemotePeer() {
		return RemotePeer.create(mId, mMeta, mMetaVersion, CollectionUtils.mapValues(mSyncInfos, mapLocalToRemoteSyncInfoFunc));
	}

	LocalPeer setMeta(Metadata meta, Counter metaVersionCounter) {
		// Equal metadata keeps this instance and consumes no counter value, so the caller skips
		// both storing the metadata and posting an event.
		if (mMeta.equals(meta)) {
			return this;
		}

		long metaVersion = metaVersionCounter.increment();
		return new LocalPeer(mId, meta, metaVersion, mSyncInfos);
	}

	LocalPeer setTransportSyncInfo(String transport, TransportSyncInfo info, Counter infoVersionCounter) {
		ImmutableMap<String,LocalPeerSyncInfo> oldSyncInfos = mSyncInfos;
		LocalPeerSyncInfo oldSyncInfo = oldSyncInfos.get(transport);
		// An existing entry goes through updateWithInfo, which keeps the old entry for equal info.
		// A transport seen for the first time always takes the next counter value, even when the
		// info is null.
		ImmutableMap<String,LocalPeerSyncInfo> newSyncInfos = oldSyncInfos.put(transport, oldSyncInfo != null ? oldSyncInfo.updateWithInfo(info, infoVersionCounter) : LocalPeerSyncInfo.create(info, infoVersionCounter.increment()));
		// A new peer is built only when put yields a different map instance; the same map keeps
		// this instance.
		return oldSyncInfos != newSyncInfos ? new LocalPeer(mId, mMeta, mMetaVersion, newSyncInfos) : this;
	}

	@Override
	public PeerId getId() {
		return mId;
	}

	@Override
	public Metadata getMeta() {
		return mMeta;
	}

	public long getMetaVersion() {
		return mMetaVersion;
	}

	public ImmutableMap<String,LocalPeerSyncInfo> getSyncInfos() {
		return mSyncInfos;
	}

	@Override
	public String toString() {
		return mId.toString();
	}

	private static final CollectionUtils.MapFunc<LocalPeerSyncInfo,RemotePeerSyncInfo> mapLocalToRemoteSyncInfoFunc = new CollectionUtils.MapFunc<LocalPeerSyncInfo, RemotePeerSyncInfo>() {
		@Override
		public RemotePeerSyncInfo map(LocalPeerSyncInfo localSyncInfo) {
			// Only the info and its version come from the local entry; the two remaining arguments
			// are always Long.MIN_VALUE.
			return RemotePeerSyncInfo.create(localSyncInfo.getInfo(), localSyncInfo.getInfoVersion(), Long.MIN_VALUE, Long.MIN_VALUE);
		}
	};
}
