/*
 * Builds a DataSync instance from an anonymous DataSyncFactory. The factory supplies the injected
 * database and data processor, a MasterClock created here, and a configured file storage
 * directory. init must run once before getDataSync returns anything but null, and a second call
 * throws IllegalStateException. The factory offers one transport name. When DataSync asks for that
 * name, the factory builds a DataSyncTransport around the given DataOperations and keeps it in
 * mTransport.
 */
package com.lorrirel.datasync_springboot;

import com.lorrirel.datasync.DataSync;
import com.lorrirel.datasync.DataSyncFactory;
import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.clock.MasterClock;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.processing.DataProcessor;
import com.lorrirel.datasync.sync.Transport;
import com.lorrirel.datasync.sync.operations.DataOperations;
import com.lorrirel.datasync_springboot.database.DataSyncDatabase;
import com.lorrirel.datasync_springboot.transport.DataSyncTransport;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class DataSyncService {

    private final DataSyncDatabase mDatabase;
    private final DataSyncProcessor mDataProcessor;
    private final MasterClock mClock;

    /**
     * Stays null until init runs; init also uses it to detect a repeated call.
     */
    private DataSync mDataSync;
    private DataSyncTransport mTransport;

    /**
     * Bound from the datasync.filestorage.rootDir property and handed to DataSync through
     * fileStorageRootDir().
     */
    @Value("${datasync.filestorage.rootDir}")
    private File mFileStorageRootDir;

    @Autowired
    public DataSyncService(DataSyncDatabase database, DataSyncProcessor dataProcessor) {
        mDatabase = database;
        mDataProcessor = dataProcessor;
        mClock = new MasterClock();
    }

    public DataSyncService init(PeerId myPeerId) {
        if (mDataSync != null) {
            throw new IllegalStateException("DataSync service has already been initialized!");
        }

        // The database gets this peer's id before DataSync is created on top of it.
        mDatabase.init(myPeerId);

        mDataSync = DataSync.create(new DataSyncFactory() {

            @Override
            public Clock clock() {
                return mClock;
            }

            @Override
            public Database database() {
                return mDatabase;
            }

            @Override
            public DataProcessor dataProcessor() {
                return mDataProcessor;
            }

            @Override
            public Collection<String> syncTransportNames() {
                return Collections.singletonList(DataSyncTransport.NAME);
            }

            @Override
            public Transport syncTransport(String name, DataOperations dataOperations) {
                // Any name other than DataSyncTransport.NAME falls through the switch and yields
                // null.
                switch (name) {
                    case DataSyncTransport.NAME: {
                        mTransport = new DataSyncTransport(dataOperations);
                        return mTransport;
                    }
                }
                return null;
            }

            @Override
            public File fileStorageRootDir() {
                return mFileStorageRootDir;
            }
        });

        return this;
    }

    public DataSyncDatabase getDatabase() {
        return mDatabase;
    }

    public DataSyncProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public MasterClock getClock() {
        return mClock;
    }

    /**
     * Returns null until init has completed.
     */
    public DataSync getDataSync() {
        return mDataSync;
    }
}
