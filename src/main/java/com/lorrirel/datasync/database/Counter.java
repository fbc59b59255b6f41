package com.lorrirel.datasync.database;

/**
 * Default interface for all counters that need to be persisted.
 */
public interface Counter {
    /**
     * Gets the current value of the counter
     */
    long get();

    /**
     * Increments the counters and returns the new value
     */
    long increment();
}
