/*
 * Describes one record by its id (creating peer plus number), creation time, timestamp, channel
 * set and metadata, all set once at construction. Instances come only from the static create
 * methods, which wrap the channel set in a read-only view; the peer-and-number overload builds the
 * RecordId first. Equality and hashing cover all five fields, while toString shows only the id.
 */
package com.lorrirel.datasync.repository.record;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;

import java.util.Collections;
import java.util.Set;

public class Record {
    private final RecordId mId;
    private final long mCreatedAt;
    private final long mTimestamp;
    private final Set<Channel> mChannels;
    private final Metadata mMeta;


    private Record(RecordId id, long createdAt, long timestamp, Set<Channel> channels, Metadata meta) {
        mId = id;
        mCreatedAt = createdAt;
        mTimestamp = timestamp;
        mChannels = channels;
        // Missing metadata becomes Metadata.none(), so getMeta, equals and hashCode never see null
        // metadata.
        mMeta = meta != null ? meta : Metadata.none();
    }

    public static Record create(RecordId recordId, long createdAt, long timestamp, Set<Channel> channels, Metadata meta) {
        // A null channel set is kept as null rather than replaced by an empty set; a non-null one
        // is wrapped so callers of getChannels cannot modify it through this record.
        return new Record(recordId, createdAt, timestamp, channels != null ? Collections.unmodifiableSet(channels) : null, meta);
    }

    public static Record create(long peerRecordNumber, PeerId createdBy, long createdAt, long timestamp, Set<Channel> channels, Metadata meta) {
        // Note the argument order: the record number comes first here but second in
        // RecordId.create.
        return create(RecordId.create(createdBy, peerRecordNumber), createdAt, timestamp, channels, meta);
    }

    public RecordId getId() {
        return mId;
    }

    /**
     * Number and creator are read from the id, so they always agree with getId().
     */
    public long getNumber() {
        return mId.getRecordNumber();
    }

    public PeerId getCreatedBy() {
        return mId.getCreatingPeer();
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public Set<Channel> getChannels() {
        return mChannels;
    }

    public Metadata getMeta() {
        return mMeta;
    }

    @Override
    public String toString() {
        return mId.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Record record = (Record) o;

        if (mCreatedAt != record.mCreatedAt) return false;
        if (mTimestamp != record.mTimestamp) return false;
        if (!mId.equals(record.mId)) return false;
        if (!mChannels.equals(record.mChannels)) return false;
        return mMeta.equals(record.mMeta);

    }

    @Override
    public int hashCode() {
        int result = mId.hashCode();
        // Folds each 64-bit time into an int by XORing its high and low halves, the same mixing
        // Long.hashCode uses.
        result = 31 * result + (int) (mCreatedAt ^ (mCreatedAt >>> 32));
        result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
        result = 31 * result + mChannels.hashCode();
        result = 31 * result + mMeta.hashCode();
        return result;
    }
}
