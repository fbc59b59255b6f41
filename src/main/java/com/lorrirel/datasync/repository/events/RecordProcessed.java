/*
 * Event object naming a repository and a record that was processed in it, built only through the
 * static with factory and held in final fields. toString prints the realm and record id, so it
 * throws if either reference is null.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.repository.Repository;
import com.lorrirel.datasync.repository.record.Record;

public class RecordProcessed implements RepositoryEvent {
    private final Repository mRepository;
    private final Record mRecord;

    private RecordProcessed(final Repository repository, final Record record) {
        mRepository = repository;
        mRecord = record;
    }

    public static RecordProcessed with(final Repository repository, final Record record)  {
        return new RecordProcessed(repository, record);
    }

    public Repository getRepository() {
        return mRepository;
    }

    public Record getRecord() {
        return mRecord;
    }

    @Override
    public String toString() {
        return "RecordProcessed: realm=" + mRepository.getRealm() + ", record=" + mRecord.getId();
    }
}
