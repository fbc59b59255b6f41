/*
 * Pairs a Record with its processing state as an immutable value. Changing the state produces a
 * new object, and the factories cover the two common states.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.Record;

public class DatabaseRecord {
    public static DatabaseRecord processed(Record record) {
        return new DatabaseRecord(record, DataProcessingState.PROCESSED);
    }

    public static DatabaseRecord unprocessed(Record record) {
        return new DatabaseRecord(record, DataProcessingState.UNPROCESSED);
    }

    private final Record mRecord;
    private final DataProcessingState mProcessingState;

    public DatabaseRecord(Record record, DataProcessingState processingState) {
        // Only the state is checked. A null record is stored as given.
        if (processingState == null)
            throw new NullPointerException("processingState must not be null");

        mRecord = record;
        mProcessingState = processingState;
    }

    /**
     * Returns this when the state is the same instance, otherwise a copy that shares the same
     * record. Callers must use the returned object, because the receiver never changes.
     */
    public DatabaseRecord setProcessingState(DataProcessingState processingState) {
        return (mProcessingState == processingState) ? this : new DatabaseRecord(mRecord, processingState);
    }

    public Record getRecord() {
        return mRecord;
    }

    public DataProcessingState getProcessingState() {
        return mProcessingState;
    }
}
