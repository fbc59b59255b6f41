package com.lorrirel.datasync.peers.events;

import com.lorrirel.datasync.Event;
import com.lorrirel.datasync.peers.Peer;

/**
 * Base for peer events; implementers must never return null from getPeer.
 */
public interface PeerEvent extends Event {
	/** Returns a non null peer instance. */
	Peer getPeer();
}
