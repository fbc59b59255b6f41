/*
 * Event object naming a repository and the record added to it, both stored in final fields and
 * reachable only through the static with factory since the constructor is private; toString
 * dereferences both, so neither should be null when it is logged.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.repository.Repository;
import com.lorrirel.datasync.repository.record.Record;

public class RecordAdded implements RepositoryEvent {
    private final Repository mRepository;
    private final Record mRecord;

    private RecordAdded(final Repository repository, final Record record) {
        mRepository = repository;
        mRecord = record;
    }

    public static RecordAdded with(final Repository repository, final Record record)  {
        return new RecordAdded(repository, record);
    }

    public Repository getRepository() {
        return mRepository;
    }

    public Record getRecord() {
        return mRecord;
    }

    @Override
    public String toString() {
        return "RecordAdded: realm=" + mRepository.getRealm() + ", record=" + mRecord.getId();
    }
}
