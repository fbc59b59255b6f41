/*
 * Event object holding the internal repository, the record and the payload that was added, each
 * fixed at creation in a final field. The constructor is private, so instances come only from the
 * static with factory, which passes its arguments through unchecked.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.repository.InternalRepository;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;

public class PayloadAdded implements RepositoryEvent {
    private final InternalRepository mRepository;
    private final Record mRecord;
    private final Payload mPayload;

    private PayloadAdded(final InternalRepository repository, final Record record, final Payload payload) {
        mRepository = repository;
        mRecord = record;
        mPayload = payload;
    }

    public static PayloadAdded with(final InternalRepository repository, final Record record, final Payload payload)  {
        return new PayloadAdded(repository, record, payload);
    }

    public InternalRepository getRepository() {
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
        // Shows the payload by its quality only; the repository, record and payload are all
        // dereferenced here, so a null one makes this throw NullPointerException.
        return "PayloadAdded: realm=" + mRepository.getRealm() + ", record=" + mRecord.getId() + ", payload=" + mPayload.getQuality();
    }
}
