/*
 * The read view shared by every peer: its identity and its metadata.
 */
package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.repository.Metadata;

public interface Peer {
    PeerId getId();
    Metadata getMeta();
}
