/*
 * Event object for a payload that finished processing, holding the repository, record and payload
 * in final fields set only through the static with factory. Unlike the added-payload event it
 * refers to the public Repository type rather than InternalRepository.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.repository.Repository;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;

public class PayloadProcessed implements RepositoryEvent {
    private final Repository mRepository;
    private final Record mRecord;
    private final Payload mPayload;

    private PayloadProcessed(final Repository repository, final Record record, final Payload payload) {
        mRepository = repository;
        mRecord = record;
        mPayload = payload;
    }

    public static PayloadProcessed with(final Repository repository, final Record record, final Payload payload)  {
        return new PayloadProcessed(repository, record, payload);
    }

    public Repository getRepository() {
        return mRepository;
    }

    public Record getRecord() {
        return mRecord;
    }

    public Payload getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        // All three references are dereferenced, so a null repository, record or payload makes
        // this throw.
        return "PayloadProcessed: realm=" + mRepository.getRealm() + ", record=" + mRecord.getId() + ", quality=" + mPayload.getQuality();
    }
}
