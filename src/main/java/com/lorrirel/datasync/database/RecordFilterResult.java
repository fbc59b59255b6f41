package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.record.RecordWithPayloads;

import java.util.Collection;

/**
 * The result of filtering records from a {@link Database}.
 * Usually only a subset of all records is fetched at once. Only
 * that subset is returned as part of the result.
 */
public interface RecordFilterResult {
    /**
     * Gets all records matching the {@link RecordFilter},
     * that are returned on this subset query.
     */
    Collection<RecordWithPayloads> getRecords();

    /**
     * Tells whether there are more elements available
     */
    boolean hasMore();
}
