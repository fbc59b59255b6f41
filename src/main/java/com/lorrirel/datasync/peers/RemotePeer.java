package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.util.ImmutableMap;

import java.util.Map;

/** Information on some remote peer. This class is immutable.
 */
public class RemotePeer implements Peer {
	/** Constant defining 'means never contacted'. */
	public static final long CONTACT_NEVER = Long.MIN_VALUE;
	
	private final PeerId mId;
	private final Metadata mMeta;
	private final long mMetaVersion;
	private final long mLastContactWithMe;
	private final long mLastContactWithAnyone;
	private final ImmutableMap<String, RemotePeerSyncInfo> mSyncInfos;


	/**
	 * Null meta becomes Metadata.none() and null sync infos become an empty map, so getters never
	 * return null.
	 */
	private RemotePeer(PeerId id, Metadata meta, long metaVersion, ImmutableMap<String, RemotePeerSyncInfo> syncInfos) {
		mId = id;
		mMeta = meta != null ? meta : Metadata.none();
		mMetaVersion = metaVersion;
		mSyncInfos = syncInfos != null ? syncInfos : ImmutableMap.<String, RemotePeerSyncInfo>empty();
		
		// derive some properties from sync info
		long lastContactWithMe = CONTACT_NEVER;
		// Starting at CONTACT_NEVER (Long.MIN_VALUE) means a peer with no sync infos reports
		// "never", and any real time wins the max.
		long lastContactWithAnyone = CONTACT_NEVER;
		for(RemotePeerSyncInfo syncInfo : mSyncInfos.getValues()) {
			// Each derived time is the latest across all transports, e.g. times 100 and 250 give
			// 250.
			lastContactWithMe = Math.max(lastContactWithMe, syncInfo.getLastContactWithMe());
			lastContactWithAnyone = Math.max(lastContactWithAnyone, syncInfo.getLastContactWithAnyone());
		}
		mLastContactWithMe = lastContactWithMe;
		mLastContactWithAnyone = lastContactWithAnyone;
	}
	
	
	/**
	 * The null check also happens in the constructor, so create accepts a null map either way.
	 */
	public static RemotePeer create(PeerId id, Metadata meta, long metaVersion, ImmutableMap<String, RemotePeerSyncInfo> syncInfos) {
		return new RemotePeer(id, meta, metaVersion, syncInfos != null ? syncInfos : ImmutableMap.<String, RemotePeerSyncInfo>empty());
	}

	
	/** Merge this instance with another one describing the same remote peer,
	 * but from another perspective.
	 * This is used to consolidate the latest information about a remote peer.
	 * 
	 * Merge semantics: Data is only merged if the newer wins:
	 * - Peer meta is taken over if the external peer meta version > own peer meta version.
	 * - Sync infos are merged per transport.
	 * 
	 * @param externalRemotePeer
	 * @return updated remote peer object or this if nothing was updated
	 */
	RemotePeer mergeWithExternalRemotePeer(RemotePeer externalRemotePeer) {
		// Merging is only defined for the same peer id, so a mismatch throws instead of mixing two
		// peers.
		if(!mId.equals(externalRemotePeer.getId()))
			throw new IllegalArgumentException("tried to update remote peer instances with non equal ids.");
		
		// merge the peer meta if newer wins
		Metadata newMetadata;
		long newMetadataVersion;
		
		long oldMetadataVersion = mMetaVersion;
		// A strictly greater version is needed, so an equal version keeps our own meta even if its
		// content differs.
		if(externalRemotePeer.getMetaVersion() > oldMetadataVersion) {
			newMetadata = externalRemotePeer.getMeta();
			newMetadataVersion = externalRemotePeer.getMetaVersion();
		}
		else {
			newMetadata = mMeta;
			newMetadataVersion = oldMetadataVersion;
		}
		
		// merge the sync infos per transport
		ImmutableMap<String, RemotePeerSyncInfo> oldSyncInfos = mSyncInfos;
		// The map is only replaced when a transport really changes, so a reference compare later
		// can tell whether anything changed.
		ImmutableMap<String, RemotePeerSyncInfo> newSyncInfos = oldSyncInfos;
		for(Map.Entry<String, RemotePeerSyncInfo> e : externalRemotePeer.getSyncInfos().getEntries()) {
			String transport = e.getKey();
			RemotePeerSyncInfo externalSyncInfo = e.getValue();
			
			RemotePeerSyncInfo oldSyncInfo = oldSyncInfos.get(transport);
			// A transport we had no entry for is taken over from the external peer as it is.
			RemotePeerSyncInfo newSyncInfo = oldSyncInfo != null ? oldSyncInfo.mergeWithExternalSyncInfo(externalSyncInfo) : externalSyncInfo;
			
			// equals is used here, so a merge that returns this keeps the old map reference.
			if(!newSyncInfo.equals(oldSyncInfo)) {
				newSyncInfos = newSyncInfos.put(transport, newSyncInfo);
			}
		}
		
		// check if anything changed
		if(newMetadataVersion == oldMetadataVersion && newSyncInfos == oldSyncInfos) {
			return this;
			
		}
		
		// Rebuilding through the constructor recomputes the derived contact times from the merged
		// sync infos.
		return new RemotePeer(mId, newMetadata, newMetadataVersion, newSyncInfos);
	}

	
	/** Called to update the remote peer's 'had contact with me'.
	 * 
	 * @param transport transport name
	 * @param currentTime current time
	 * @return updated remote peer object or this if nothing was updated
	 */
	RemotePeer hadContactWithMe(String transport, long currentTime) {
		RemotePeerSyncInfo oldSyncInfo = mSyncInfos.get(transport);
		// A first contact on a transport creates an entry with no info, version 0 and both contact
		// times set to now.
		RemotePeerSyncInfo newSyncInfo = oldSyncInfo != null ? oldSyncInfo.hadContactWithMe(currentTime) : RemotePeerSyncInfo.create(null, 0, currentTime, currentTime);
		
		ImmutableMap<String, RemotePeerSyncInfo> oldSyncInfos = mSyncInfos;
		ImmutableMap<String, RemotePeerSyncInfo> newSyncInfos = oldSyncInfos;
		// A new entry is always stored; an existing one only when its times actually moved
		// forward.
		if(oldSyncInfo == null || !newSyncInfo.equals(oldSyncInfo)) {
			newSyncInfos = newSyncInfos.put(transport, newSyncInfo);
		}
		
		// check if anything changed
		if(newSyncInfos != oldSyncInfos) {
			return new RemotePeer(mId, mMeta, mMetaVersion, newSyncInfos);
		}
		
		return this;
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

	public long getLastContactWithMe() {
		return mLastContactWithMe;
	}

	public long getLastContactWithAnyone() {
		return mLastContactWithAnyone;
	}

	public ImmutableMap<String, RemotePeerSyncInfo> getSyncInfos() {
		return mSyncInfos;
	}
	
	@Override
	public String toString() {
		return mId.toString();
	}
}
