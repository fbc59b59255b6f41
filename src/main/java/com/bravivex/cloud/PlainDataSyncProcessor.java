/*
 * Answers the data-sync processing callbacks with fixed values and reads none of its arguments, so
 * records and payloads pass through unchanged and no state builds up over a processing run.
 */
package com.bravivex.cloud;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.processing.PayloadComputation;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync_springboot.DataSyncProcessor;

import org.springframework.stereotype.Component;

/**
 * The plainest processor: every record and payload counts as processed as it is, and no
 * lower-quality payload is computed.
 */
@Component
public class PlainDataSyncProcessor implements DataSyncProcessor {
    /**
     * Keeps no state, so neither hook has anything to set up or release.
     */
    @Override
    public void onProcessingStart() {
    }

    @Override
    public void onProcessingEnd() {
    }

    @Override
    public DataProcessingState onProcessRecord(Realm realm, Record record) {
        // The answer is the same for every realm and record.
        return DataProcessingState.PROCESSED;
    }

    @Override
    public DataProcessingState onProcessPayload(Realm realm, Record record, Payload payload) {
        return DataProcessingState.PROCESSED;
    }

    @Override
    public PayloadComputation onComputeLowerQualityPayload(Realm realm, Record record, Payload payload, Quality quality) {
        // Null comes back for every quality requested.
        return null;
    }
}
