package com.lorrirel.datasync.clock;

/**
 * A convenience implementation of the Clock interface. It implements
 * everything but the synchronization logic, that has to be implemented
 * in subclasses.
 */
public abstract class BaseClock implements Clock {
    /**
     * Reads the time through sample(), so a subclass that cannot sample yet throws here too, as
     * SlaveClock does before its first sync sample.
     */
    @Override
    public long syncedTime() {
        return sample().getTime();
    }

    @Override
    public long localTime() {
        // The correction offset starts at zero, so until it is set this equals hardwareTime().
        return hardwareTime() + mSystemTimeCorrectionOffset;
    }

    @Override
    public long hardwareTime() {
        return System.currentTimeMillis();
    }

    @Override
    public long getHardwareTimeCorrectionOffset() {
        return mSystemTimeCorrectionOffset;
    }

    @Override
    public void setHardwareTimeCorrectionOffset(long systemTimeCorrectionOffset) {
        mSystemTimeCorrectionOffset = systemTimeCorrectionOffset;
    }

    /**
     * Shared by localTime() and the offset accessors; hardwareTime() never applies it.
     */
    private long mSystemTimeCorrectionOffset = 0;
}
