/*
 * Holds an immutable clock reading: the time in ms, its distance in sync steps from a clock
 * reporting distance 0, and the accumulated maximum error in ms.
 */
package com.lorrirel.datasync.clock;

public class TimeSample {
    private final long mTime;
    /**
     * Grows by one per sync hop through SyncSample.getSyncDistance.
     */
    private final int mDistance;
    private final long mMaxError;

    public TimeSample(long time, int distance, long maxError) {
        mTime = time;
        mDistance = distance;
        mMaxError = maxError;
    }

    public long getTime() {
        return mTime;
    }

    public int getDistance() {
        return mDistance;
    }

    public long getMaxError() {
        return mMaxError;
    }

    @Override
    public String toString() {
        return mTime + " (maxError: " + mMaxError + ", distance: " + mDistance +")";
    }
}
