package com.lorrirel.datasync.repository.processing;

import com.lorrirel.datasync.repository.files.FileStorageOption;
import com.lorrirel.datasync.repository.record.payload.Payload;

/**
 * A marker class to indicate the results of a successful computation of a payload.
 */
public abstract class PayloadComputation {
    /**
     * Always returns the one shared instance, so callers may compare results by identity.
     */
    public static PayloadComputation useSamePayload() {
        return UseSamePayload.USE_SAME_PAYLOAD;
    }

    public static ComputedPayload computedPayload(Payload payload) {
        return computedPayload(payload, FileStorageOption.COPY);
    }

    /**
     * Private, so outside callers always get COPY storage.
     */
    private static ComputedPayload computedPayload(Payload payload, FileStorageOption transferOptions) {
        return new ComputedPayload(payload, transferOptions);
    }
}
