/*
 * Immutable event holding the new and the previous local peer so that listeners can compare both
 * states; its string shows only the new peer.
 */
package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.peers.LocalPeer;

/** Event: The local peer was updated. */
public class LocalPeerUpdated implements LocalPeerEvent {
	private final LocalPeer mPeer;
	private final LocalPeer mPreviousPeer;


	public LocalPeerUpdated(LocalPeer peer, LocalPeer previousPeer) {
		// Rejecting nulls here lets both getters return non null peers.
		if(peer == null || previousPeer == null) throw new NullPointerException("peers must not be null.");
		mPeer = peer;
		mPreviousPeer = previousPeer;
	}

	/** Returns a non null local peer instance. */
	@Override
	public LocalPeer getPeer() {
		return mPeer;
	}

	public LocalPeer getPreviousPeer() {
		return mPreviousPeer;
	}

	@Override
	public String toString() {
		return "LocalPeerUpdated: " + mPeer;
	}
}
