package com.lorrirel.datasync.clock;

/**
 * A time source that may be synced to a remote peer, with local and hardware readings kept apart
 * so the correction offset and the sync offset can be applied separately.
 */
public interface Clock {
    /**
     * Adds a clock sample to the clock as basis for its synchronization.
     * Keep in mind, that some clocks, like the master clock, make this
     * call a no-op and act as synchronization source, while other clocks
     * take the provided sample to synchronize.
     */
    void addSyncSample(SyncSample syncSample);

    /**
     * Tells, whether the clock is synchronized and a time sample can be retrieved.
     */
    boolean isSynced();

    /**
     * Creates a snapshot on the clock, which contains the synchronized time,
     * as well as the uncertainty properties of this clock at the time it was taken.
     * If you only need the synced time part, then {@link Clock#syncedTime} should be used.
     */
    TimeSample sample();

    /**
     * Gets the time of the Clock as a UTC value in ms since Jan. 1, 1970.
     * Throws if called, when isSynced() returns false.
     */
    long syncedTime();

    /**
     * Get the time as it's seen by the local operation system plus a correction value,
     * if configured.
     */
    long localTime();

    /**
     * Reads the time as it's seen by the underlying local hardware.
     */
    long hardwareTime();

    /**
     * Gets the system time correction offset currently applied to the time read
     * from the hardware in {@link Clock#hardwareTime}.
     */
    long getHardwareTimeCorrectionOffset();

    /**
     * Sets the system time correction offset applied to the time read
     * from the hardware in {@link Clock#hardwareTime}.
     */
    void setHardwareTimeCorrectionOffset(long systemTimeCorrectionOffset);
}
