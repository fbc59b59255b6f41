/*
 * Extends the core Database contract with an init step that takes this peer's id.
 */
package com.lorrirel.datasync_springboot.database;

import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.peers.PeerId;

public interface DataSyncDatabase extends Database {

    void init(PeerId myPeerId);

}
