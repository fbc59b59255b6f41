package com.lorrirel.datasync.repository.processing;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.Quality;

/**
 * Hooks through which a processor can derive extra payloads for records. Start and end bracket the
 * per-record and per-payload calls.
 */
public interface DataProcessor {

    /**
     * called before processing starts
     */
    void onProcessingStart();

    /**
     * called after processing ends
     */
    void onProcessingEnd();

    /**
     * called for each record to give an opportunity to
     * create new payloads.
     *
     * @return the processing state of the record
     */
    DataProcessingState onProcessRecord(Realm realm, Record record);

    /**
     * called for each payload to give an opportunity to
     * create new payloads.
     *
     * @return the processing state of the payload
     */
    DataProcessingState onProcessPayload(Realm realm, Record record, Payload payload);

    /**
     * called when a lower quality payload is required
     *
     * @return the computation result, or null if none
     */
    PayloadComputation onComputeLowerQualityPayload(Realm realm, Record record, Payload payload, Quality quality);
}
