/*
 * Immutable event pairing the new remote peer with its previous instance so that listeners can
 * compare them; toString names only the new peer.
 */
package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.peers.RemotePeer;

/** Event: A remote peer was updated.
 */
public class RemotePeerUpdated implements RemotePeerEvent {
	private final RemotePeer mPeer;
	private final RemotePeer mPreviousPeer;
	
	
	public RemotePeerUpdated(RemotePeer peer, RemotePeer previousPeer) {
		if(peer == null || previousPeer == null) throw new NullPointerException("peers must not be null.");
		mPeer = peer;
		mPreviousPeer = previousPeer;
	}

	/** Returns a non null remote peer instance. */
	@Override
	public RemotePeer getPeer() {
		return mPeer;
	}
	
	/**
	 * The state before the update, never null because the constructor rejects nulls.
	 */
	public RemotePeer getPreviousPeer() {
		return mPreviousPeer;
	}
	

	@Override
	public String toString() {
		return "RemotePeerUpdated: " + mPeer;
	}
}
