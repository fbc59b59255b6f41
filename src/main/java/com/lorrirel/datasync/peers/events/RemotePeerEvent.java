package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.peers.RemotePeer;

/**
 * A peer event whose peer is always a remote peer.
 */
public interface RemotePeerEvent extends PeerEvent {
	/** Returns a non null remote peer instance. */
	@Override
	RemotePeer getPeer();
}
