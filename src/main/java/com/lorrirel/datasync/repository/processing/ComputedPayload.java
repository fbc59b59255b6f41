package com.lorrirel.datasync.repository.processing;

import com.lorrirel.datasync.repository.files.FileStorageOption;
import com.lorrirel.datasync.repository.record.payload.Payload;

/**
 * A new payload that has been computed from the original record and should be added to the repository.
 */
public class ComputedPayload extends PayloadComputation {
    private final Payload mPayload;
    private final FileStorageOption mTransferOptions;

    /**
     * Package-private, so instances come only from PayloadComputation.computedPayload; the
     * transfer options default to FileStorageOption.COPY there.
     */
    ComputedPayload(Payload payload, FileStorageOption transferOptions) {
        mPayload = payload;
        mTransferOptions = transferOptions;
    }

    /**
     * The new payload that should be added to the record.
     *
     * @return the new payload
     */
    public Payload getPayload() {
        return mPayload;
    }

    /**
     * How the new payload should be stored in the repository.
     *
     * @return the storage mode
     */
    public FileStorageOption getTransferOptions() {
        return mTransferOptions;
    }
}
