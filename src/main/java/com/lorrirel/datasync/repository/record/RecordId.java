package com.lorrirel.datasync.repository.record;

import com.lorrirel.datasync.peers.PeerId;

/**
 *  The (unique) ID of a record.<br>
 *
 *  The ID consists of the peer ID of the peer that originally created the record
 *  and the record number local to that peer.<br>
 *
 */
public class RecordId {
    /**
     * Identity of a record: the creating peer plus its own record number. Both are needed because
     * numbers are only unique per peer.
     */
    private final PeerId mCreatingPeer;
    private final long mRecordNumber;

    private RecordId(PeerId creatingPeer, long recordNumber) {
        mCreatingPeer = creatingPeer;
        mRecordNumber = recordNumber;
    }

    public static RecordId create(PeerId creatingPeer, long recordNumber) {
        return new RecordId(creatingPeer, recordNumber);
    }

    public PeerId getCreatingPeer() {
        return mCreatingPeer;
    }

    public long getRecordNumber() {
        return mRecordNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordId recordId = (RecordId) o;

        // The cheap number comparison runs before the peer comparison.
        if (mRecordNumber != recordId.mRecordNumber) return false;
        return mCreatingPeer.equals(recordId.mCreatingPeer);

    }

    @Override
    public int hashCode() {
        int result = mCreatingPeer.hashCode();
        result = 31 * result + (int) (mRecordNumber ^ (mRecordNumber >>> 32));
        return result;
    }


    @Override
    public String toString() {
        // Formats as peer, a slash, then the number, for example "p1/42" for peer p1 and number
        // 42.
        return mCreatingPeer + "/" + mRecordNumber;
    }
}
