/*
 * Pairs a record identity with its payloads, optionally carrying the Record and the database row
 * it came from. The three factories fill progressively more: id only, id and Record, or everything
 * taken from a DatabaseRecord; parts not supplied stay null. addPayload and replacePayloads never
 * change this object but return a copy with the same record parts and the new payloads.
 */
package com.lorrirel.datasync.repository.record;

import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;

/**
 * A {@link Record} together with its {@link Payload Payloads}.
 */
public class RecordWithPayloads {
    private final RecordId mRecordId;
    private final Record mRecord;
    /**
     * Null unless built with with(DatabaseRecord, ...); getRecord is likewise null for
     * withRecordId.
     */
    private final DatabaseRecord mDbRecord;
    private final PayloadsByQuality mPayloads;

    private RecordWithPayloads(RecordId recordId, Record record, DatabaseRecord dbRecord, PayloadsByQuality payloads) {
        mRecordId = recordId;
        mRecord = record;
        mDbRecord = dbRecord;
        mPayloads = payloads;
    }

    public static RecordWithPayloads withRecordId(RecordId recordId, PayloadsByQuality payloads) {
        return new RecordWithPayloads(recordId, null, null, payloads);
    }

    public static RecordWithPayloads withRecord(Record record, PayloadsByQuality payloads) {
        // The id is taken from the record, so it always matches getRecord().getId().
        return new RecordWithPayloads(record.getId(), record, null, payloads);
    }

    public static RecordWithPayloads with(DatabaseRecord dbRecord, PayloadsByQuality payloads) {
        // The id is read from the wrapped Record, so the database record must carry a non-null
        // record.
        Record record = dbRecord.getRecord();
        return new RecordWithPayloads(record.getId(), record, dbRecord, payloads);
    }

    public RecordId getRecordId() {
        return mRecordId;
    }

    public Record getRecord() {
        return mRecord;
    }

    public DatabaseRecord getDbRecord() {
        return mDbRecord;
    }

    public PayloadsByQuality getPayloads() {
        return mPayloads;
    }

    public RecordWithPayloads addPayload(Payload payload) {
        // Example: adding a HIGH payload when one is already present replaces that entry, since
        // PayloadsByQuality keys by quality.
        return replacePayloads(mPayloads.add(payload));
    }

    public RecordWithPayloads replacePayloads(PayloadsByQuality res) {
        return new RecordWithPayloads(mRecordId, mRecord, mDbRecord, res);
    }
}
