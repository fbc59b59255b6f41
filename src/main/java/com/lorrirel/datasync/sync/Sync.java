package com.lorrirel.datasync.sync;

import com.lorrirel.datasync.sync.operations.DataOperations;

import java.util.List;

/**
 * The sync part of a DataSync: the operations and the transports that serve them.
 */
public class Sync {
    private final DataOperations mDataOperations;
    private final List<Transport> mTransports;

    public Sync(DataOperations dataOperations, List<Transport> transports) {
        mDataOperations = dataOperations;
        // The caller's list itself is kept, so later changes to it show here.
        mTransports = transports;
    }

    public DataOperations getDataOperations() {
        return mDataOperations;
    }
}
