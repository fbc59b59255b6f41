/*
 * Immutable set of filter criteria for one realm pull, with a cap on how many records to return
 * and the requester's peer knowledge. Handlers reads each criterion and passes it unchanged into a
 * record filter, then uses the limit for the record lookup and the peer knowledge to work out what
 * to send back in the reply.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.payload.Quality;

import java.util.Set;

/**
 * Asks for records of a realm. Every field may be null, meaning no constraint; an empty restrict or
 * channel set is a constraint that lets nothing through.
 */
public class PullRequest implements Request {
    /**
     * Passed to the filter's restrict criterion, while mExclude goes to its exclude criterion;
     * both are record knowledge sets.
     */
    private final RecordKnowledge mRestrict;
    private final RecordKnowledge mExclude;
    /**
     * The two quality bounds are passed on independently, so either may be set without the other.
     */
    private final Quality mMinQuality;
    private final Quality mMaxQuality;
    private final Set<Channel> mChannels;
    /**
     * Boxed Long so a missing bound can be told apart from zero; the handler forwards both bounds
     * unchanged.
     */
    private final Long mMinTimestamp;
    private final Long mMaxTimestamp;
    /**
     * Boxed so the cap can be absent; the handler hands it as is to the record lookup, whose
     * result reports whether more records remained.
     */
    private final Integer mLimit;
    /**
     * The requester's view of peers; when null, the handler substitutes PeerKnowledge.none()
     * before merging and computing the reply's update.
     */
    private final PeerKnowledge mPeerKnowledge;

    private PullRequest(RecordKnowledge restrict, RecordKnowledge exclude, Quality minQuality, Quality maxQuality,
                        Set<Channel> channels, Long minTimestamp, Long maxTimestamp, Integer limit,
                        PeerKnowledge peerKnowledge) {
        mRestrict = restrict;
        mExclude = exclude;
        mMinQuality = minQuality;
        mMaxQuality = maxQuality;
        mChannels = channels;
        mMinTimestamp = minTimestamp;
        mMaxTimestamp = maxTimestamp;
        mLimit = limit;
        mPeerKnowledge = peerKnowledge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public RecordKnowledge getRestrict() {
        return mRestrict;
    }

    public RecordKnowledge getExclude() {
        return mExclude;
    }

    public Quality getMinQuality() {
        return mMinQuality;
    }

    public Quality getMaxQuality() {
        return mMaxQuality;
    }

    public Set<Channel> getChannels() {
        return mChannels;
    }

    public Long getMinTimestamp() {
        return mMinTimestamp;
    }

    public Long getMaxTimestamp() {
        return mMaxTimestamp;
    }

    public Integer getLimit() {
        return mLimit;
    }

    public PeerKnowledge getPeerKnowledge() {
        return mPeerKnowledge;
    }

    /**
     * Fields left unset stay null, which the handler reads as no constraint; build can be called
     * more than once.
     */
    public static class Builder {
        private RecordKnowledge mRestrict;
        private RecordKnowledge mExclude;
        private Quality mMinQuality;
        private Quality mMaxQuality;
        private Set<Channel> mChannels;
        private Long mMinTimestamp;
        private Long mMaxTimestamp;
        private Integer mLimit;
        private PeerKnowledge mPeerKnowledge;

        public PullRequest build() {
            return new PullRequest(mRestrict, mExclude, mMinQuality, mMaxQuality, mChannels, mMinTimestamp,
                    mMaxTimestamp, mLimit, mPeerKnowledge);
        }

        public Builder setRestrict(RecordKnowledge restrict) {
            mRestrict = restrict;
            return this;
        }

        public Builder setExclude(RecordKnowledge exclude) {
            mExclude = exclude;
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

        public Builder setChannels(Set<Channel> channels) {
            mChannels = channels;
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

        public Builder setLimit(Integer limit) {
            mLimit = limit;
            return this;
        }

        public Builder setPeerKnowledge(PeerKnowledge peerKnowledge) {
            mPeerKnowledge = peerKnowledge;
            return this;
        }
    }
}
