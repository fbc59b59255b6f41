/*
 * Carries a filter's output: the records it touched, the payloads it accepted keyed by RecordId,
 * and whether more results remain. toRecordFilterResult turns these into the library's
 * RecordFilterResult, giving each record either in full or by id alone depending on whether the
 * filter accepts the record itself.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync.database.DatabasePayload;
import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.database.RecordFilterResult;
import com.lorrirel.datasync.database.SimpleRecordFilterResult;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InternalRecordFilterResult {

    /**
     * Shared empty instance with a null filter. toRecordFilterResult recognizes it by identity.
     */
    private static final InternalRecordFilterResult EMPTY = new InternalRecordFilterResult(null, Collections.emptyMap(), Collections.emptyList(), false);

    private final RecordFilter mFilter;
    private final Map<RecordId, List<DatabasePayload>> mAcceptedPayloads;
    private final List<DatabaseRecord> mRelatedRecords;
    private final boolean mHasMore;

    public InternalRecordFilterResult(RecordFilter filter, Map<RecordId, List<DatabasePayload>> acceptedPayloads, List<DatabaseRecord> relatedRecords, boolean hasMore) {
        mFilter = filter;
        mAcceptedPayloads = acceptedPayloads;
        mRelatedRecords = relatedRecords;
        mHasMore = hasMore;
    }

    static public InternalRecordFilterResult empty() {
        return EMPTY;
    }

    public List<DatabaseRecord> getRecords() {
        return mRelatedRecords;
    }

    /**
     * Returns null for an id with no entry, so every related record needs an entry in the map
     * before conversion.
     */
    public List<DatabasePayload> getPayloads(final RecordId recordId) {
        return mAcceptedPayloads.get(recordId);
    }

    public RecordFilterResult toRecordFilterResult() {
        // Only this exact instance takes the early return. A separately built empty result still
        // runs the loop, giving an empty list with its own hasMore flag.
        if (this == EMPTY) {
            return SimpleRecordFilterResult.empty();
        }

        final List<RecordWithPayloads> records = new ArrayList<>(mRelatedRecords.size());

        // Output keeps the order of the related records, one entry each.
        for (DatabaseRecord dbRecord : mRelatedRecords) {
            final RecordId recordId = dbRecord.getRecord().getId();
            // Starts from an empty set and folds each accepted payload in. add returns the new
            // collection, so the result is reassigned.
            PayloadsByQuality payloads = PayloadsByQuality.none();
            for (DatabasePayload dbPayload : getPayloads(recordId)) {
                payloads = payloads.add(dbPayload.getPayload());
            }
            final RecordWithPayloads record;
            // A record whose payloads matched but which the filter itself rejects is sent as its
            // id plus those payloads, without the record body.
            if (mFilter.acceptsRecord(dbRecord)) {
                record = RecordWithPayloads.withRecord(dbRecord.getRecord(), payloads);
            } else {
                record = RecordWithPayloads.withRecordId(recordId, payloads);
            }
            records.add(record);
        }

        return new SimpleRecordFilterResult(records, mHasMore);
    }

}
