package com.bravivex.cloud;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync_springboot.DataSyncService;
import com.lorrirel.datasync_springboot.database.entities.ConfigValueData;
import com.lorrirel.datasync_springboot.database.repos.ConfigValueRepo;

import java.util.UUID;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Initialises the DataSyncService once the context is built and before the web server takes
 * requests, with the peer id stored in the data-sync database (PeerConfig stores it under
 * "peer_id" and refuses another one), or a new one on the first start.
 */
@Component
public class DataSyncStarter implements SmartInitializingSingleton {
    /**
     * Key under which the peer id is read back on each start.
     */
    private static final String KEY_PEER_ID = "peer_id";

    @Autowired
    private DataSyncService mDataSyncService;

    @Autowired
    private ConfigValueRepo mConfigValueRepo;

    /**
     * Runs once, after all singletons exist, so both repo and service are ready before init.
     */
    @Override
    public void afterSingletonsInstantiated() {
        ConfigValueData stored = mConfigValueRepo.findOne(KEY_PEER_ID);
        // A stored value that is not a UUID makes fromString throw, which stops the start instead
        // of taking a random id.
        PeerId peerId = stored != null ? PeerId.create(UUID.fromString(stored.getValue())) : PeerId.random();
        // Only a missing row leads to a random id.
        mDataSyncService.init(peerId);
    }
}
