package com.lorrirel.datasync.peers;

/** Transport specific information about how to sync with a peer.
 */
public interface TransportSyncInfo {

}
