/*
 * Result a processor reports after handling one record or payload.
 */
package com.lorrirel.datasync.repository.processing;

public enum DataProcessingState {
    UNPROCESSED,
    PROCESSED
}
