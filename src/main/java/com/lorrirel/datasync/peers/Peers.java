/*
 * A view of the local peer and all known remote peers, plus local metadata updates. Listeners
 * receive peer changes as PeerEvent instances from getEvents.
 */
package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.peers.events.PeerEvent;
import com.lorrirel.datasync.repository.Metadata;

import java.util.List;
import java.util.Set;

public interface Peers {
	public EventEmitter<PeerEvent> getEvents();

	public void setMeta(Metadata meta);

	public LocalPeer getLocal();
	public Set<PeerId> getRemoteIds();
	public List<RemotePeer> getRemotes();
	public Peer get(PeerId peerId);
	public RemotePeer getRemote(PeerId peerId);
}
