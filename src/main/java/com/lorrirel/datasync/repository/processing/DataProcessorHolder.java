/*
 * Forwards every processor callback to a delegate that can be replaced or cleared, so callers keep
 * one fixed processor object while the real one changes. Each method reads the delegate field once
 * into a local and calls through only if it is non-null. With no delegate, start and end do
 * nothing, the record and payload callbacks report UNPROCESSED, and the lower-quality request
 * returns null.
 */
package com.lorrirel.datasync.repository.processing;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.Quality;

public class DataProcessorHolder implements com.lorrirel.datasync.repository.processing.DataProcessor {
    /**
     * Null until setDataProcessor is called, and may be set back to null later.
     */
    private DataProcessor mDataProcessor;

    public void setDataProcessor(DataProcessor dataProcessor) {
        mDataProcessor = dataProcessor;
    }

    public DataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    @Override
    public void onProcessingStart() {
        // A single read into a local means the null check and the call use the same delegate, even
        // if the field is reassigned in between.
        DataProcessor dataProcessor = mDataProcessor;
        if (dataProcessor != null) {
            dataProcessor.onProcessingStart();
        }
    }

    @Override
    public DataProcessingState onProcessRecord(Realm realm, Record record) {
        DataProcessor dataProcessor = mDataProcessor;
        if (dataProcessor != null) {
            return dataProcessor.onProcessRecord(realm, record);
        }
        // With no delegate, nothing has handled the record, so it is reported as unprocessed.
        return DataProcessingState.UNPROCESSED;
    }

    @Override
    public DataProcessingState onProcessPayload(Realm realm, Record record, Payload payload) {
        DataProcessor dataProcessor = mDataProcessor;
        if (dataProcessor != null) {
            return dataProcessor.onProcessPayload(realm, record, payload);
        }
        return DataProcessingState.UNPROCESSED;
    }

    @Override
    public void onProcessingEnd() {
        DataProcessor dataProcessor = mDataProcessor;
        if (dataProcessor != null) {
            dataProcessor.onProcessingEnd();
        }
    }

    @Override
    public PayloadComputation onComputeLowerQualityPayload(Realm realm, Record record, Payload payload, Quality quality) {
        DataProcessor dataProcessor = mDataProcessor;
        if (dataProcessor != null) {
            return dataProcessor.onComputeLowerQualityPayload(realm, record, payload, quality);
        } else {
            // No delegate means no computation, which is the same null a delegate returns when it
            // has no result.
            return null;
        }
    }
}
