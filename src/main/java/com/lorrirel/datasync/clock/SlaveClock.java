/*
 * Follows a remote clock by keeping one SyncSample, the one with the lowest maximum error seen so
 * far. When sampled, it adds that sample's offset to the corrected local time. It stays unsynced,
 * and sample() throws, until the first addSyncSample call.
 */
package com.lorrirel.datasync.clock;

public class SlaveClock extends BaseClock {

    @Override
    public void addSyncSample(SyncSample syncSample) {
        // The first sample is taken whatever its error, so even a poor sample makes the clock
        // synced.
        if (mLastSyncSample == null) {
            mLastSyncSample = syncSample;
            return;
        }

        // Ties replace the stored sample, so among equal errors the newest wins. A sample with a
        // larger error is ignored.
        if (syncSample.getMaxError() <= mLastSyncSample.getMaxError()) {
            mLastSyncSample = syncSample;
        }
    }

    @Override
    public boolean isSynced() {
        return mLastSyncSample != null;
    }

    @Override
    public TimeSample sample() {
        if (!isSynced()) {
            throw new IllegalStateException("The clock is not synchronized.");
        }

        // Let's read the clock's values once.
        SyncSample syncSample = mLastSyncSample;

        long localTime = localTime();
        long localTimeSyncOffset = syncSample.getLocalTimeSyncOffset();

        // Example: a local time of 1000 with a sync offset of 25 gives 1025.
        long time = localTime + localTimeSyncOffset;
        int distance = syncSample.getSyncDistance();
        long maxError = syncSample.getMaxError();

        return new TimeSample(time, distance, maxError);
    }

    @Override
    public String toString() {
        return "SlaveClock {\n" +
               "  time:  " + (isSynced() ? sample() : "not synced") +"\n"+
               "  local: " + localTime() +"\n"+
               "}";
    }

    /**
     * Null until the first sample is added. isSynced depends on this.
     */
    private SyncSample mLastSyncSample;
}
