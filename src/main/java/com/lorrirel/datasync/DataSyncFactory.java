package com.lorrirel.datasync;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.repository.processing.DataProcessor;
import com.lorrirel.datasync.sync.Transport;
import com.lorrirel.datasync.sync.operations.DataOperations;

import java.io.File;
import java.util.Collection;

/**
 * Supplies the parts DataSync.create builds a DataSync from.
 */
public interface DataSyncFactory {
    /**
     * The same clock is shared by the repositories, the peers and the handlers.
     */
    Clock clock();

    /**
     * The database must already know this peer's id.
     */
    Database database();

    /**
     * May return null for no processing.
     */
    DataProcessor dataProcessor();

    /**
     * Each name is passed to syncTransport once per occurrence. A duplicate name is therefore
     * asked for twice.
     */
    Collection<String> syncTransportNames();

    /**
     * Builds the transport of the given name, handing it the operations it serves; null for a name
     * it has no transport for.
     */
    Transport syncTransport(String name, DataOperations dataOperations);

    /**
     * The folder file payloads are stored under.
     */
    File fileStorageRootDir();
}
