/*
 * Wraps the Handlers instance that answers peer requests, handing out the same instance given at
 * construction.
 */
package com.lorrirel.datasync.sync.operations;

import com.lorrirel.datasync.sync.operations.handlers.Handlers;

/**
 * The sync operations a transport serves.
 */
public class DataOperations {
    private final Handlers mHandlers;

    public DataOperations(Handlers handlers) {
        mHandlers = handlers;
    }

    public Handlers handlers() {
        return mHandlers;
    }
}
