/*
 * Pairs a Payload with its processing state as an immutable value. Changing the state produces a
 * new object, and the factories cover the two common states.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.payload.Payload;

public class DatabasePayload {

    public static DatabasePayload processed(Payload payload) {
        return new DatabasePayload(payload, DataProcessingState.PROCESSED);
    }

    public static DatabasePayload unprocessed(Payload payload) {
        return new DatabasePayload(payload, DataProcessingState.UNPROCESSED);
    }

    private final Payload mPayload;
    private final DataProcessingState mProcessingState;

    public DatabasePayload(Payload payload, DataProcessingState processingState) {
        // Only the state is checked. A null payload is stored as given.
        if (processingState == null)
            throw new NullPointerException("processingState must not be null");

        mPayload = payload;
        mProcessingState = processingState;
    }

    /**
     * Returns this when the state is the same instance, otherwise a copy that shares the same
     * payload. Callers must keep the returned object, because the receiver never changes.
     */
    public DatabasePayload setProcessingState(DataProcessingState processingState) {
        return (mProcessingState == processingState) ? this : new DatabasePayload(mPayload, processingState);
    }

    public Payload getPayload() {
        return mPayload;
    }

    public DataProcessingState getProcessingState() {
        return mProcessingState;
    }
}
