/*
 * Immutable push carrying records with their payloads plus the sender's peer knowledge. Handlers
 * stores the records into the realm's repository with file payloads copied, then merges the
 * knowledge and replies with what the sender lacks.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;

import java.util.Collection;

/**
 * Records with their payloads sent to the receiver for storing. Fields may be null.
 */
public class PushRequest implements Request {
    /**
     * Null is handled by Handlers as an empty collection, so a push may carry only knowledge.
     */
    private final Collection<RecordWithPayloads> mRecords;
    /**
     * Merged only after the records are stored; a null value counts as knowing nothing.
     */
    private final PeerKnowledge mPeerKnowledge;

    private PushRequest(Collection<RecordWithPayloads> records, PeerKnowledge peerKnowledge) {
        mRecords = records;
        mPeerKnowledge = peerKnowledge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Collection<RecordWithPayloads> getRecords() {
        return mRecords;
    }

    public PeerKnowledge getPeerKnowledge() {
        return mPeerKnowledge;
    }

    public static class Builder {
        private Collection<RecordWithPayloads> mRecords;
        private PeerKnowledge mPeerKnowledge;

        public PushRequest build() {
            return new PushRequest(mRecords, mPeerKnowledge);
        }

        public Builder setRecords(Collection<RecordWithPayloads> records) {
            mRecords = records;
            return this;
        }

        public Builder setPeerKnowledge(PeerKnowledge peerKnowledge) {
            mPeerKnowledge = peerKnowledge;
            return this;
        }
    }
}
