/*
 * Holds one page of filter results and a flag telling whether more remain. The records are exposed
 * read-only.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.record.RecordWithPayloads;

import java.util.Collection;
import java.util.Collections;

public class SimpleRecordFilterResult implements RecordFilterResult {
    /**
     * A shared empty result with hasMore false, for queries that match nothing.
     */
    private static final SimpleRecordFilterResult EMPTY = new SimpleRecordFilterResult(Collections.emptyList(), false);

    public static RecordFilterResult empty() {
        return EMPTY;
    }

    private final Collection<RecordWithPayloads> mRecords;
    private final boolean mHasMore;

    public SimpleRecordFilterResult(Collection<RecordWithPayloads> records, boolean hasMore) {
        // Wraps the caller's collection in a read-only view without copying it. A null collection
        // makes this throw NullPointerException.
        mRecords = Collections.unmodifiableCollection(records);
        mHasMore = hasMore;
    }

    @Override
    public Collection<RecordWithPayloads> getRecords() {
        return mRecords;
    }

    @Override
    public boolean hasMore() {
        return mHasMore;
    }
}
