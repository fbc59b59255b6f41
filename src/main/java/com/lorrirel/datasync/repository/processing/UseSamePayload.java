/*
 * Stateless computation result with one shared instance; no other can be created.
 */
package com.lorrirel.datasync.repository.processing;

public class UseSamePayload extends PayloadComputation {
    public static final UseSamePayload USE_SAME_PAYLOAD = new UseSamePayload();

    private UseSamePayload() {
    }
}
