/*
 * Adds the operations that change peer state to the read-only Peers view: per-transport sync info,
 * contact with remotes, and merging peer lists received from outside.
 */
package com.lorrirel.datasync.peers;

import java.util.Collection;
import java.util.Map;

public interface InternalPeers extends Peers {
	public Map<PeerId,RemotePeerSyncInfo> getRemoteSyncInfos(String transport);

	public void setTransportSyncInfo(String transport, TransportSyncInfo info);

	public void hadContactWithRemote(String transport, PeerId remotePeerId);

	public void updateWithExternalInfo(LocalPeer remoteSelf, Collection<RemotePeer> otherRemotes);
}
