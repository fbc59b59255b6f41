/*
 * Accumulates DatabaseRecordWithPayloads entries in a list, either added directly or gathered from
 * a database query. For a query, an inner visitor receives payloads one at a time from
 * Database.forEachPayload and groups consecutive payloads of the same record. It emits a group
 * whenever the record id changes and once more after the traversal ends. getResult returns the
 * live list, which keeps growing with further collect calls on the same collector.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.RecordId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A builder for {@link DatabaseRecordWithPayloads}s from a {@link Database} and {@link RecordFilter}.
 */
public class DatabaseRecordCollector {
    /**
     * Entries are appended in arrival order, and duplicates are not checked.
     */
    private Collection<DatabaseRecordWithPayloads> mResult = new ArrayList<>();

    public Collection<DatabaseRecordWithPayloads> getResult() {
        return mResult;
    }

    public DatabaseRecordCollector collect(Database db, Realm realm, RecordFilter filter) {
        // A fresh visitor per call keeps grouping state from carrying over between queries.
        new DatabaseVisitingCollector(this).collect(realm, filter, db);
        return this;
    }

    public DatabaseRecordCollector collect(DatabaseRecord dbRecord, Collection<DatabasePayload> dbPayloads) {
        return collect(new DatabaseRecordWithPayloads(dbRecord, dbPayloads));
    }

    public DatabaseRecordCollector collect(DatabaseRecordWithPayloads dbRecordWithPayloads) {
        mResult.add(dbRecordWithPayloads);

        return this;
    }

    private static class DatabaseVisitingCollector implements Database.PayloadVisiter {
        private DatabaseVisitingCollector(DatabaseRecordCollector collector) {
            mCollector = collector;
        }

        public void collect(Realm realm, RecordFilter filter, Database db) {
            db.forEachPayload(realm, filter, this);
            // Flushes the last group, which no later record id would close. Without this the final
            // record would be missing.
            emitRecord();
        }

        @Override
        public void onPayload(DatabaseRecord dbRecord, DatabasePayload dbPayload) {
            RecordId recordId = dbRecord.getRecord().getId();

            // Payloads arrive grouped by record; a new record id closes the previous group
            if (currentRecordId == null || !currentRecordId.equals(recordId)) {
                // Assumes the grouping the database provides. If payloads of one record were
                // interleaved with another's, that record would appear as several separate
                // entries.
                emitRecord();

                currentRecordId = recordId;
                currentRecord = dbRecord;
                currentPayloads = new ArrayList<>();
            }


            // Only payloads the database passes in are added, so a record with no visited payloads
            // never produces an entry.
            currentPayloads.add(dbPayload);
        }

        private RecordId currentRecordId = null;
        private DatabaseRecord currentRecord = null;
        List<DatabasePayload> currentPayloads = null;

        private void emitRecord() {
           // Null before the first payload, so an empty traversal emits nothing.
           if (currentRecord != null) {
               mCollector.collect(currentRecord, currentPayloads);

               // Clearing ensures the same group cannot be emitted twice.
               currentRecordId = null;
               currentRecord = null;
               currentPayloads = null;
           }
        }

        private final DatabaseRecordCollector mCollector;
    }
}
