/*
 * Pairs a database record with its payloads. getRecordId reads the id from the wrapped record.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.record.RecordId;

import java.util.Collection;

public class DatabaseRecordWithPayloads {
    private final DatabaseRecord mRecord;
    private final Collection<DatabasePayload> mPayloads;

    public DatabaseRecordWithPayloads(DatabaseRecord record, Collection<DatabasePayload> payloads) {
        mRecord = record;
        // The collection reference is kept as passed, not copied, so the caller's later changes
        // show through.
        mPayloads = payloads;
    }

    public RecordId getRecordId() {
        return mRecord.getRecord().getId();
    }

    public DatabaseRecord getRecord() {
        return mRecord;
    }

    public Collection<DatabasePayload> getPayloads() {
        return mPayloads;
    }
}
