package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.peers.LocalPeer;

/**
 * A peer event whose peer is always the local peer.
 */
public interface LocalPeerEvent extends PeerEvent {
	/** Returns a non null local peer instance. */
	@Override
	LocalPeer getPeer();
}
