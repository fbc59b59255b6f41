/*
 * Keeps the local peer and the known remote peers, and announces each change as a PeerEvent on a
 * bus with one worker thread. Listeners therefore get events in posting order, off the caller's
 * thread. Local state is replaced whole under mLocalMonitor and published through a volatile
 * field. Remote state lives in mRemotes and is guarded by its own monitor. That monitor also
 * guards a lazily built per-transport index of remote sync infos, which every remote change
 * discards. Only local metadata is written to the Database here. shutdown stops the bus thread.
 */
package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.Counter;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.eventbus.NonBlockingEventBus;
import com.lorrirel.datasync.peers.events.LocalPeerUpdated;
import com.lorrirel.datasync.peers.events.PeerEvent;
import com.lorrirel.datasync.peers.events.RemotePeerAdded;
import com.lorrirel.datasync.peers.events.RemotePeerRemoved;
import com.lorrirel.datasync.peers.events.RemotePeerUpdated;
import com.lorrirel.datasync.repository.Metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PeersImpl implements InternalPeers {
	private static final String LOCAL_PEER_META_VERSION = "meta_version";
	/**
	 * Each transport gets its own counter, whose key is this prefix followed by the transport
	 * name; transport "x" uses "transport_version:x".
	 */
	private static final String LOCAL_PEER_TRANSPORT_SYNC_INFO_VERSION_PREFIX = "transport_version:";

	private final Object mLocalMonitor = new Object();

	private final Database mDatabase;
	private final Clock mClock;

	private final PeerId mLocalId;
	private final Counter mLocalMetaVersionCounter;
	private volatile LocalPeer mLocal;

	private final Map<PeerId,RemotePeer> mRemotes = new HashMap<PeerId,RemotePeer>();

	private final NonBlockingEventBus<PeerEvent> mEventBus = new NonBlockingEventBus<PeerEvent>(1);

	/**
	 * Maps each transport to a map from remote id to sync info. Null means stale, and the next
	 * getRemoteSyncInfos rebuilds it. Guarded by mRemotes.
	 */
	private Map<String,Map<PeerId,RemotePeerSyncInfo>> mRemoteSyncInfosLookup = null;

	public PeersImpl(Database database, Clock clock) {
		mDatabase = database;
		mClock = clock;

		mLocalId = database.getPeerId();
		mLocalMetaVersionCounter = database.getCounter(LOCAL_PEER_META_VERSION);
		// The local peer starts with the stored metadata and the counter's current value as its
		// version. It has no transport sync infos until setTransportSyncInfo adds them.
		mLocal = LocalPeer.create(mLocalId, database.getPeerMeta(), mLocalMetaVersionCounter.get());
	}

	public void shutdown() {
		mEventBus.shutdown();
	}

	@Override
	public EventEmitter<PeerEvent> getEvents() {
		return mEventBus;
	}

	@Override
	public LocalPeer getLocal() {
		// Read without a lock; mLocal is swapped whole and the field is volatile.
		return mLocal;
	}

	@Override
	public Set<PeerId> getRemoteIds() {
		synchronized (mRemotes) {
			// A copy is returned so the caller can iterate without holding the lock while remotes
			// change.
			return new HashSet<PeerId>(mRemotes.keySet());
		}
	}

	@Override
	public List<RemotePeer> getRemotes() {
		synchronized (mRemotes) {
			return new ArrayList<RemotePeer>(mRemotes.values());
		}
	}

	@Override
	public Peer get(PeerId id) {
		// The local id is answered from mLocal without the remotes lock. Any other id, including
		// one never seen, is looked up in the remote map, which gives null for an unknown id.
		if (mLocalId.equals(id)) {
			return mLocal;
		}
		else {
			return getRemote(id);
		}
	}

	@Override
	public RemotePeer getRemote(PeerId id) {
		synchronized (mRemotes) {
			return mRemotes.get(id);
		}
	}

	@Override
	public Map<PeerId, RemotePeerSyncInfo> getRemoteSyncInfos(String transport) {
		synchronized (mRemotes) {
			if (mRemoteSyncInfosLookup == null) {
				mRemoteSyncInfosLookup = buildRemoteSyncInfosLookup();
			}
			// Gives null, not an empty map, when no remote has info for that transport. The
			// returned map is the cached one itself.
			return mRemoteSyncInfosLookup.get(transport);
		}
	}

	/**
	 * The caller must hold mRemotes. Example: remote A with tcp and ble and remote B with tcp
	 * produce {tcp: {A, B}, ble: {A}}.
	 */
	private Map<String,Map<PeerId,RemotePeerSyncInfo>> buildRemoteSyncInfosLookup() {
		Map<String,Map<PeerId,RemotePeerSyncInfo>> res = new HashMap<String, Map<PeerId, RemotePeerSyncInfo>>();
		for (RemotePeer peer : mRemotes.values()) {
			for (Map.Entry<String,RemotePeerSyncInfo> e : peer.getSyncInfos().getEntries()) {
				String transport = e.getKey();
				RemotePeerSyncInfo value = e.getValue();
				Map<PeerId,RemotePeerSyncInfo> syncInfos = res.get(transport);
				if (syncInfos == null) {
					syncInfos = new HashMap<PeerId, RemotePeerSyncInfo>();
					res.put(transport, syncInfos);
				}
				syncInfos.put(peer.getId(), value);
			}
		}
		return res;
	}

	@Override
	public void setMeta(Metadata meta) {
		// The counter step, the store, the swap and the post all happen under one lock, so
		// concurrent calls post events in version order.
		synchronized (mLocalMonitor) {
			LocalPeer oldPeer = mLocal;
			LocalPeer newPeer = oldPeer.setMeta(meta, mLocalMetaVersionCounter);
			if (oldPeer != newPeer) {
				mDatabase.storePeerMeta(meta);
				mLocal = newPeer;
				mEventBus.post(new LocalPeerUpdated(newPeer, oldPeer));
			}
		}
	}

	@Override
	public void setTransportSyncInfo(String transport, TransportSyncInfo info) {
		synchronized (mLocalMonitor) {
			LocalPeer oldPeer = mLocal;
			Counter infoVersionCounter = mDatabase.getCounter(LOCAL_PEER_TRANSPORT_SYNC_INFO_VERSION_PREFIX + transport);
			LocalPeer newPeer = oldPeer.setTransportSyncInfo(transport, info, infoVersionCounter);
			// Unlike setMeta, nothing is stored in the database here; only the per-transport
			// counter advances on a change.
			if (oldPeer != newPeer) {
				mLocal = newPeer;
				mEventBus.post(new LocalPeerUpdated(newPeer, oldPeer));
			}
		}
	}

	@Override
	public void hadContactWithRemote(String transport, PeerId remotePeerId) {
		synchronized (mRemotes) {
			long now =  mClock.syncedTime();
			RemotePeer oldPeer = mRemotes.get(remotePeerId);
			// An unknown remote id leaves both values null, so nothing is stored or posted.
			RemotePeer newPeer = oldPeer != null ? oldPeer.hadContactWithMe(transport, now) : null;
			if (oldPeer != newPeer) {
				mRemotes.put(remotePeerId, newPeer);
				// The cached index is dropped because the replaced peer may carry different sync
				// infos.
				mRemoteSyncInfosLookup = null;
				mEventBus.post(new RemotePeerUpdated(newPeer, oldPeer));
			}
		}
	}

	@Override
	public void updateWithExternalInfo(LocalPeer remoteSelf, Collection<RemotePeer> otherRemotes) {
		synchronized (mRemotes) {
			if (remoteSelf != null) {
				// The sender's own LocalPeer is converted to a RemotePeer so that it merges like
				// any other remote entry.
				updateWithExternalRemote(remoteSelf.toRemotePeer());
			}
			if (otherRemotes != null) {
				for (RemotePeer remotePeer : otherRemotes) {
					updateWithExternalRemote(remotePeer);
				}
			}
		}
	}

	private void updateWithExternalRemote(RemotePeer externalRemote) {
		// Entries about this device are skipped, so the local id never becomes a key in mRemotes.
		if (externalRemote == null || mLocalId.equals(externalRemote.getId())) {
			return;
		}
		PeerId id = externalRemote.getId();

		RemotePeer oldPeer;
		RemotePeer newPeer;

		// Java monitors are reentrant, so taking mRemotes again while updateWithExternalInfo
		// already holds it does not block.
		synchronized (mRemotes) {
			oldPeer = mRemotes.get(id);
			newPeer = oldPeer != null ? oldPeer.mergeWithExternalRemotePeer(externalRemote) : externalRemote;
			if (oldPeer != newPeer) {
				mRemotes.put(id, newPeer);
				mRemoteSyncInfosLookup = null;
			}
		}

		// The event kind follows from which side exists. A known id with a merge result gives
		// Updated, a new id gives Added, and a merge that returns null gives Removed.
		if (oldPeer != newPeer) {
			boolean hadOld = oldPeer != null;
			boolean hasNew = newPeer != null;
			if (hasNew && hadOld) {
				mEventBus.post(new RemotePeerUpdated(newPeer, oldPeer));
			}
			else if (hasNew) {
				mEventBus.post(new RemotePeerAdded(newPeer));
			}
			else {
				mEventBus.post(new RemotePeerRemoved(oldPeer));
			}
		}
	}
}
