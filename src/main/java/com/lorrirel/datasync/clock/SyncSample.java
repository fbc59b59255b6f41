package com.lorrirel.datasync.clock;

/**
 * A container that combines two points in time on the local clock
 * and a remote timestamp.
 * <p>
 * A SyncSample can be used to synchronize a local clock to a remote clock.
 * <p>
 * To get such a sample between two peers, a message must be sent from peer A
 * to peer B and back again. The local peer takes a timestamp before sending
 * the message and another one after receiving the reply. Additionally the
 * remote peer put his time in the reply.
 * <p>
 * Example:
 * <p>
 * peer A sets {@code mLocalSendTime = clock()}
 * <p>
 * A sends <i>"sync-request"</i> to peer B.
 * <p>
 * Peer B receives <i>"sync-request"</i> and sends <i>"sync-response"</i>,
 * setting the reply body to {@code bodyField = clock()} before sending.
 * <p>
 * A receives <i>"sync-response"</i>
 * <p>
 * peer A sets {@code mLocalReceiveTime = clock()}, {@code mRemoteTime = reply.bodyField}
 * <p>
 */
public class SyncSample {
    /**
     * Zero times and zero error; a clock fed only this sample runs on its local time with no
     * offset and zero error.
     */
    private static final SyncSample PERFECT_SYNC = new SyncSample(0, 0, new TimeSample(0, 0, 0));
    // Max error of one year (365 days) in ms
    private static final SyncSample LARGE_MAX_ERROR = new SyncSample(0, 0, new TimeSample(0, 0, 31536000000L));

    private final long mLocalSendTime;
    private final long mLocalReceiveTime;
    private final TimeSample mRemoteTime;

    public SyncSample(long localSendTime, long localReceiveTime, TimeSample remoteTime) {
        mLocalSendTime = localSendTime;
        mLocalReceiveTime = localReceiveTime;
        mRemoteTime = remoteTime;
    }

    public static SyncSample perfectSync() {
        return PERFECT_SYNC;
    }

    public static SyncSample largeMaxError() {
        return LARGE_MAX_ERROR;
    }

    public TimeSample getRemoteTime() {
        return mRemoteTime;
    }

    public long getLocalSendTime() {
        return mLocalSendTime;
    }

    public long getLocalReceiveTime() {
        return mLocalReceiveTime;
    }

    /**
     * Round trip time on the local clock; it is also the local part of the max error.
     */
    public long getSyncDuration() {
        return mLocalReceiveTime - mLocalSendTime;
    }

    public long getSyncLag() {
        // Assumes the reply took half the round trip. Example: sent at 100, received at 140, lag
        // 20.
        return getSyncDuration() / 2;
    }

    public long getSyncedLocalTime() {
        return mLocalReceiveTime;
    }

    public long getSyncedRemoteTime() {
        // Estimates the remote time at the moment the reply arrived. Example: remote 500 plus lag
        // 20 gives 520.
        return mRemoteTime.getTime() + getSyncLag();
    }

    /**
     * The amount of time, to add to the local clock to synchronize.
     */
    public long getLocalTimeSyncOffset() {
        // Example: remote 520 minus local 140 gives an offset of 380 to add to local readings.
        return getSyncedRemoteTime() - getSyncedLocalTime();
    }

    public long getMaxError() {
        // Errors add up along the chain: round trip 40 plus a remote error of 10 gives 50.
        return getSyncDuration() + mRemoteTime.getMaxError();
    }

    public int getSyncDistance() {
        // One hop more than the clock that answered; a master reports 0, so its direct slaves get
        // 1.
        return 1 + mRemoteTime.getDistance();
    }
}
