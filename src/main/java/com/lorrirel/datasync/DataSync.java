/*
 * Wires up one peer's data-sync engine from a DataSyncFactory. create builds the repositories from
 * the factory's clock, database and file storage, then a peer registry and the data operations. It
 * then asks the factory for a transport under each name it lists and collects the ones it gets
 * into a Sync. After construction, only the Sync is exposed.
 */
package com.lorrirel.datasync;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.peers.PeersImpl;
import com.lorrirel.datasync.repository.Repositories;
import com.lorrirel.datasync.repository.files.DefaultFileStorageNamingStrategy;
import com.lorrirel.datasync.repository.files.FileStorageFactory;
import com.lorrirel.datasync.sync.Sync;
import com.lorrirel.datasync.sync.Transport;
import com.lorrirel.datasync.sync.operations.DataOperations;
import com.lorrirel.datasync.sync.operations.handlers.Handlers;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-sync engine of one peer: its repositories (one per realm), its peers and the sync
 * operations its transports serve.
 */
public final class DataSync {
    private final Repositories mRepositories;
    private final PeersImpl mPeers;
    private final Sync mSync;

    private DataSync(Repositories repositories, PeersImpl peers, Sync sync) {
        mRepositories = repositories;
        mPeers = peers;
        mSync = sync;
    }

    public static DataSync create(DataSyncFactory factory) {
        Clock clock = factory.clock();
        Database database = factory.database();

        // Each realm's file payloads live under the factory's root folder, named by the default
        // naming strategy.
        FileStorageFactory fileStorageFactory = new FileStorageFactory(factory.fileStorageRootDir(), new DefaultFileStorageNamingStrategy());
        Repositories repositories = new Repositories(clock, database, fileStorageFactory);
        repositories.setDataProcessor(factory.dataProcessor());
        PeersImpl peers = new PeersImpl(database, clock);

        DataOperations dataOperations = new DataOperations(new Handlers(clock, repositories));
        List<Transport> transports = new ArrayList<>();
        for (String name : factory.syncTransportNames()) {
            Transport transport = factory.syncTransport(name, dataOperations);
            // Names without a transport are dropped, so the Sync may hold fewer transports than
            // there are names, or none.
            if (transport != null) {
                transports.add(transport);
            }
        }

        return new DataSync(repositories, peers, new Sync(dataOperations, transports));
    }

    public Sync sync() {
        return mSync;
    }
}
