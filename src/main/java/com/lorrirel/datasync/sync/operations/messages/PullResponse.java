/*
 * Immutable pull reply that Handlers assembles from a record lookup result and a knowledge
 * difference. Only the peer knowledge update gets a fallback; the records are kept as given, as
 * the same collection reference, and may be null if the builder never sets them.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;

import java.util.Collection;

/**
 * The records found for a PullRequest, whether more are available, and the peer knowledge the
 * requester lacks; the update is never null, falling back to PeerKnowledge.none().
 */
public class PullResponse implements Response {
    private final Collection<RecordWithPayloads> mRecords;
    /**
     * Mirrors the lookup result's hasMore, telling the requester another pull could return further
     * records.
     */
    private final boolean mMoreAvailable;
    private final PeerKnowledge mPeerKnowledgeUpdate;

    private PullResponse(Collection<RecordWithPayloads> records, boolean moreAvailable, PeerKnowledge peerKnowledgeUpdate) {
        mRecords = records;
        mMoreAvailable = moreAvailable;
        // The fallback is applied here in the constructor, so it holds whether or not the
        // builder's setter was called.
        mPeerKnowledgeUpdate = peerKnowledgeUpdate != null ? peerKnowledgeUpdate : PeerKnowledge.none();
    }

    public static Builder builder() {
        return new Builder();
    }

    public Collection<RecordWithPayloads> getRecords() {
        return mRecords;
    }

    public boolean isMoreAvailable() {
        return mMoreAvailable;
    }

    public PeerKnowledge getPeerKnowledgeUpdate() {
        return mPeerKnowledgeUpdate;
    }

    public static class Builder {
        private Collection<RecordWithPayloads> mRecords;
        /**
         * Defaults to false when setMoreAvailable is never called.
         */
        private boolean mMoreAvailable;
        private PeerKnowledge mPeerKnowledgeUpdate;

        public PullResponse build() {
            return new PullResponse(mRecords, mMoreAvailable, mPeerKnowledgeUpdate);
        }

        public Builder setRecords(Collection<RecordWithPayloads> records) {
            mRecords = records;
            return this;
        }

        public Builder setMoreAvailable(boolean moreAvailable) {
            mMoreAvailable = moreAvailable;
            return this;
        }

        public Builder setPeerKnowledgeUpdate(PeerKnowledge peerKnowledgeUpdate) {
            mPeerKnowledgeUpdate = peerKnowledgeUpdate;
            return this;
        }
    }
}
