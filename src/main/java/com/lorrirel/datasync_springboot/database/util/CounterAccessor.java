/*
 * Exposes one named counter from Counters as the library's Counter, with each call holding a
 * caller-supplied monitor.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync.database.Counter;

public class CounterAccessor implements Counter {

    /**
     * Accessors built with the same monitor object exclude each other, so increments on shared
     * Counters don't interleave.
     */
    private final Object mAccessMonitor;
    private final Counters mCounters;
    private final String mName;

    public CounterAccessor(Object accessMonitor, Counters counters, String name) {
        mAccessMonitor = accessMonitor;
        mCounters = counters;
        mName = name;
    }

    /**
     * Returns the value produced by Counters.increment for this name, after it has been saved.
     */
    @Override
    public long increment() {
        synchronized (mAccessMonitor) {
            return mCounters.increment(mName);
        }
    }

    @Override
    public long get() {
        synchronized (mAccessMonitor) {
            return mCounters.get(mName);
        }
    }

}
