/*
 * Describes an immutable set of optional criteria for selecting records and their payloads:
 * processing state, channels, exclude and restrict knowledge sets, a quality range and a record
 * timestamp range. A null criterion means no constraint. Filters are made through the Builder,
 * whose build() calls create() to normalize the bounds. create() returns the shared ACCEPTS_ALL
 * instance when no constraint remains and ACCEPTS_NOTHING when the criteria cannot match.
 * acceptsRecord and acceptsPayload test the criteria in sequence and reject on the first mismatch.
 * They recognize the two shared instances by identity.
 */
package com.lorrirel.datasync.database;

import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.Quality;

import java.util.Collections;
import java.util.Set;

public class RecordFilter {
    /**
     * create returns this exact instance for every input that normalizes to no constraints, so
     * acceptsAll can compare by identity.
     */
    private static final RecordFilter ACCEPTS_ALL = new RecordFilter(null, null, null, null, null, null, null, null);

    /**
     * Marked by a restrict set that is none. create returns it for any contradictory input, so
     * acceptsNothing can compare by identity.
     */
    private static final RecordFilter ACCEPTS_NOTHING = new RecordFilter(null, null, null, RecordKnowledge.none(), null, null, null, null);

    private final DataProcessingState mProcessingState;
    private final Set<Channel> mChannels;
    private final RecordKnowledge mExclude;
    private final RecordKnowledge mRestrict;
    private final Quality mMinQuality;
    private final Quality mMaxQuality;
    private final Long mMinTimestamp;
    private final Long mMaxTimestamp;

    private RecordFilter(DataProcessingState processingState, Set<Channel> channels, RecordKnowledge exclude, RecordKnowledge restrict,
                         Quality minQuality,
                         Quality maxQuality,
                         Long minTimestamp, Long maxTimestamp) {

        mProcessingState = processingState;
        // The read-only wrapper still views the caller's set, so the caller's later changes to
        // that set show through.
        mChannels = (channels != null) ? Collections.unmodifiableSet(channels) : null;
        mExclude = exclude;
        mRestrict = restrict;
        mMinQuality = minQuality;
        mMaxQuality = maxQuality;
        mMinTimestamp = minTimestamp;
        mMaxTimestamp = maxTimestamp;
    }

    /**
     * Every filter other than the two shared instances is built here, so the identity tests in
     * acceptsAll and acceptsNothing stay valid.
     */
    static private RecordFilter create(DataProcessingState processingState, Set<Channel> channels, RecordKnowledge exclude, RecordKnowledge restrict,
                                       Quality minQuality,
                                       Quality maxQuality,
                                       Long minTimestamp, Long maxTimestamp) {
        /*
         * Normalize degenerate values first
         */
        minQuality = (minQuality == Quality.minValue()) ? null : minQuality;
        // Bounds at the extreme Quality or Long values exclude nothing and become null. For
        // example, a minTimestamp of Long.MIN_VALUE is treated as no lower bound. Quality bounds
        // are compared by identity.
        maxQuality = (maxQuality == Quality.maxValue()) ? null : maxQuality;
        // The null check must come first, because comparing a null Long with a long would unbox it
        // and throw NullPointerException.
        minTimestamp = (minTimestamp != null && minTimestamp == Long.MIN_VALUE) ? null : minTimestamp;
        maxTimestamp = (maxTimestamp != null && maxTimestamp == Long.MAX_VALUE) ? null : maxTimestamp;
        // An exclude set that is none removes nothing, so it counts as absent.
        exclude = (exclude != null && exclude.isNone()) ? null : exclude;

        // This runs after normalization, so a builder holding only extreme bounds or an empty
        // exclude set still yields ACCEPTS_ALL.
        if (processingState == null &&
                channels == null        &&
                exclude == null         &&
                restrict == null        &&
                minQuality == null      &&
                maxQuality == null      &&
                minTimestamp == null    &&
                maxTimestamp == null) {
            /*
             * A filter, that accepts all inputs
             */
            return ACCEPTS_ALL;
        }

        // Any one of these makes every match impossible: an empty restrict set, an empty channel
        // set, or an inverted range such as minTimestamp 200 with maxTimestamp 100. The other
        // criteria are then dropped.
        if ((restrict != null && restrict.isNone())                         ||
                (channels != null && channels.isEmpty())                    ||
                (minQuality != null && maxQuality != null && minQuality.isGreaterThan(maxQuality))    ||
                (minTimestamp != null && maxTimestamp!= null && minTimestamp > maxTimestamp)) {
            // The filter doesn't accept anything
            return ACCEPTS_NOTHING;
        }

        return new RecordFilter(processingState, channels, exclude, restrict, minQuality, maxQuality, minTimestamp, maxTimestamp);
    }

    public static RecordFilter acceptAll() {
        return ACCEPTS_ALL;
    }

    public static RecordFilter acceptNothing() {
        return ACCEPTS_NOTHING;
    }

    static public Builder builder() {
        return new Builder();
    }

    /**
     * Copies the current criteria into a builder so that a variant can be built. Because
     * ACCEPTS_NOTHING carries a restrict set of none, rebuilding it gives ACCEPTS_NOTHING again
     * unless restrict is replaced.
     */
    public Builder mutable() {
        return new Builder(mProcessingState, mChannels, mExclude, mRestrict, mMinQuality, mMaxQuality, mMinTimestamp, mMaxTimestamp);
    }

    public boolean acceptsAll() {
        return this == ACCEPTS_ALL;
    }

    public boolean acceptsNothing() {
        return this == ACCEPTS_NOTHING;
    }

    public DataProcessingState getProcessingState() {
        return mProcessingState;
    }

    public Set<Channel> getChannels() {
        return mChannels;
    }

    public RecordKnowledge getExclude() {
        return mExclude;
    }

    public RecordKnowledge getRestrict() {
        return mRestrict;
    }

    public Quality getMinQuality() {
        return mMinQuality;
    }

    public Quality getMaxQuality() {
        return mMaxQuality;
    }

    public Long getMinTimestamp() {
        return mMinTimestamp;
    }

    public Long getMaxTimestamp() {
        return mMaxTimestamp;
    }

    /**
     * Tells if the filter accepts the given record.
     * If no filter critera are defined, then {@code true} is returned.
     */
    public boolean acceptsRecord(DatabaseRecord dbRecord) {
        if (acceptsAll()) {
            return true;
        }

        if (acceptsNothing()) {
            return false;
        }

        // The record's own processing state is compared by identity with the wanted state.
        if (mProcessingState != null && dbRecord.getProcessingState() != mProcessingState) {
            return false;
        }

        Record record = dbRecord.getRecord();

        // Both timestamp bounds are inclusive. With a minimum of 100, a record at 100 passes and
        // one at 99 fails.
        if (mMinTimestamp != null && record.getTimestamp() < mMinTimestamp) {
            return false;
        }

        if (mMaxTimestamp != null && record.getTimestamp() > mMaxTimestamp) {
            return false;
        }

        if (mExclude != null && mExclude.contains(record.getId())) {
            return false;
        }

        // Passes when the record shares at least one channel with the filter's set.
        if (mChannels != null && Collections.disjoint(mChannels, record.getChannels())) {
            return false;
        }

        // A record must avoid exclude and also appear in restrict, so an id present in both is
        // rejected.
        if (mRestrict != null && !mRestrict.contains(record.getId())) {
            return false;
        }

        return true;
    }

    /**
     * Tells if the filter accepts the given payload of the given record.
     * If no filter critera are defined, then {@code true} is returned.
     */
    public boolean acceptsPayload(DatabaseRecord dbRecord, DatabasePayload dbPayload) {
        if (acceptsAll()) {
            return true;
        }

        if (acceptsNothing()) {
            return false;
        }

        // Here the payload's state is tested, not the record's. A payload can match even when its
        // record's state differs.
        if (mProcessingState != null && dbPayload.getProcessingState() != mProcessingState) {
            return false;
        }

        Record record = dbRecord.getRecord();
        Payload payload = dbPayload.getPayload();

        if (mMinTimestamp != null && record.getTimestamp() < mMinTimestamp) {
            return false;
        }

        if (mMaxTimestamp != null && record.getTimestamp() > mMaxTimestamp) {
            return false;
        }

        // A payload fails only when the minimum is greater than its quality or its quality is
        // greater than the maximum, so a quality equal to a bound is not rejected by these checks.
        if (mMinQuality != null && mMinQuality.isGreaterThan(payload.getQuality())) {
            return false;
        }

        if (mMaxQuality != null && payload.getQuality().isGreaterThan(mMaxQuality)) {
            return false;
        }

        // Exclude and restrict are matched on both record id and payload quality here, whereas
        // acceptsRecord checks only the id.
        if (mExclude != null && mExclude.contains(record.getId(), payload.getQuality())) {
            return false;
        }

        if (mChannels != null && Collections.disjoint(mChannels, record.getChannels())) {
            return false;
        }

        if (mRestrict != null && !mRestrict.contains(record.getId(), payload.getQuality())) {
            return false;
        }

        return true;
    }

    /**
     * Holds criteria without validation. Setters may be called in any order and repeated, the last
     * value wins, and null clears a criterion. Checks happen only in build().
     */
    static public class Builder {
        private DataProcessingState mProcessingState;
        private Set<Channel> mChannels;
        private RecordKnowledge mExclude;
        private RecordKnowledge mRestrict;
        private Quality mMinQuality;
        private Quality mMaxQuality;
        private Long mMinTimestamp;
        private Long mMaxTimestamp;

        Builder(
            DataProcessingState processingState, Set<Channel> channels, RecordKnowledge exclude, RecordKnowledge restrict,
            Quality minQuality,
            Quality maxQuality,
            Long minTimestamp, Long maxTimestamp
        ) {
            mProcessingState = processingState;
            mChannels = channels;
            mExclude = exclude;
            mRestrict = restrict;
            mMinQuality = minQuality;
            mMaxQuality = maxQuality;
            mMinTimestamp = minTimestamp;
            mMaxTimestamp = maxTimestamp;
        }

        Builder() {
        }

        /**
         * Each call runs create again, so the builder can keep changing and be built several
         * times.
         */
        public RecordFilter build() {
            return RecordFilter.create(mProcessingState, mChannels, mExclude, mRestrict, mMinQuality, mMaxQuality, mMinTimestamp, mMaxTimestamp);
        }

        public Builder setProcessingState(DataProcessingState processingState) {
            mProcessingState = processingState;
            return this;
        }

        public Builder setChannels(Set<Channel> channels) {
            mChannels = channels;
            return this;
        }

        public Builder setExclude(RecordKnowledge exclude) {
            mExclude = exclude;
            return this;
        }

        public Builder setRestrict(RecordKnowledge restrict) {
            mRestrict = restrict;
            return this;
        }

        public Builder setMinQuality(Quality minQuality) {
            mMinQuality = minQuality;
            return this;
        }

        public Builder setMaxQuality(Quality maxQuality) {
            mMaxQuality = maxQuality;
            return this;
        }

        public Builder setMinTimestamp(Long minTimestamp) {
            mMinTimestamp = minTimestamp;
            return this;
        }

        public Builder setMaxTimestamp(Long maxTimestamp) {
            mMaxTimestamp = maxTimestamp;
            return this;
        }
    }

}
