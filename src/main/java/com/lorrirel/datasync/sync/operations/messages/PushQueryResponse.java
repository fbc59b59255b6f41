/*
 * Immutable reply to a push query: the records the receiver wants sent, followed by the peer
 * knowledge the requester lacks. The desired set is kept exactly as given and may be null if the
 * builder never sets it; only the knowledge update is replaced by a fallback.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;

/**
 * The records the receiver of a PushQueryRequest wants, and the peer knowledge the requester
 * lacks; the update is never null, falling back to PeerKnowledge.none().
 */
public class PushQueryResponse implements Response {
    /**
     * Computed by Handlers as the offered record knowledge minus the receiver's own record
     * knowledge.
     */
    private final RecordKnowledge mDesired;
    private final PeerKnowledge mPeerKnowledgeUpdate;

    private PushQueryResponse(RecordKnowledge desired, PeerKnowledge peerKnowledgeUpdate) {
        mDesired = desired;
        // Applied in the constructor, so a builder that never calls setPeerKnowledgeUpdate still
        // yields a non-null update.
        mPeerKnowledgeUpdate = peerKnowledgeUpdate != null ? peerKnowledgeUpdate : PeerKnowledge.none();
    }

    public static Builder builder() {
        return new Builder();
    }

    public RecordKnowledge getDesired() {
        return mDesired;
    }

    public PeerKnowledge getPeerKnowledgeUpdate() {
        return mPeerKnowledgeUpdate;
    }

    public static class Builder {
        private RecordKnowledge mDesired;
        private PeerKnowledge mPeerKnowledgeUpdate;

        public PushQueryResponse build() {
            return new PushQueryResponse(mDesired, mPeerKnowledgeUpdate);
        }

        public Builder setDesired(RecordKnowledge desired) {
            mDesired = desired;
            return this;
        }

        public Builder setPeerKnowledgeUpdate(PeerKnowledge peerKnowledgeUpdate) {
            mPeerKnowledgeUpdate = peerKnowledgeUpdate;
            return this;
        }
    }
}
