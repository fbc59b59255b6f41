package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.peers.RemotePeer;

/** An event raised when a new remote peer was added. */
public class RemotePeerAdded implements RemotePeerEvent {
	private final RemotePeer mPeer;
	
	
	/**
	 * Null is rejected up front, so getPeer can promise a non null result.
	 */
	public RemotePeerAdded(RemotePeer peer) {
		if(peer == null) throw new NullPointerException("peer must not be null.");
		mPeer = peer;
	}

	/** Returns a non null remote peer instance. */
	@Override
	public RemotePeer getPeer() {
		return mPeer;
	}

	@Override
	public String toString() {
		return "RemotePeerAdded: " + mPeer;
	}
}
