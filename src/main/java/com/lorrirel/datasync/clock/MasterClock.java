/*
 * Acts as the time source for other clocks. It ignores incoming sync samples and reports its
 * corrected local time as a sample with zero distance and zero maximum error.
 */
package com.lorrirel.datasync.clock;

import java.util.logging.Logger;

/**
 * A clock implementation acting as master clock, synchronizing
 * all other clocks.
 */
public class MasterClock extends BaseClock {
    private static final Logger logger = Logger.getLogger(MasterClock.class.getName());

    @Override
    public void addSyncSample(SyncSample syncSample) {
        // The sample is only logged and then dropped, so the master's time never moves because of
        // received samples.
        logger.warning("Added a SyncSample to the master clock: " + syncSample);
    }

    @Override
    public boolean isSynced() {
        return true;
    }

    @Override
    public TimeSample sample() {
        // Distance 0 and error 0 make this the root reading. A slave syncing directly to it gets
        // distance 1 from SyncSample.getSyncDistance.
        long time = localTime();
        int distance = 0;
        long maxError = 0;
        return new TimeSample(time, distance, maxError);
    }

    @Override
    public String toString() {
        return "MasterClock {\n" +
               "  time: " + sample() +"\n}";
    }
}
