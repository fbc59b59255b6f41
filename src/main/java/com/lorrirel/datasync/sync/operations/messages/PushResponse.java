/*
 * Immutable push reply carrying one peer knowledge update, created only through its nested Builder
 * since the constructor is private. A null update is replaced by PeerKnowledge.none() before it is
 * stored, so callers of getPeerKnowledgeUpdate need no null check for an unset update.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;

public class PushResponse implements Response {

    private final PeerKnowledge mPeerKnowledgeUpdate;

    private PushResponse(PeerKnowledge peerKnowledgeUpdate) {
        mPeerKnowledgeUpdate = peerKnowledgeUpdate != null ? peerKnowledgeUpdate : PeerKnowledge.none();
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerKnowledge getPeerKnowledgeUpdate() {
        return mPeerKnowledgeUpdate;
    }

    public static class Builder {
        private PeerKnowledge mPeerKnowledgeUpdate;

        public PushResponse build() {
            // This null check repeats the constructor's own, so either check alone turns an unset
            // update into PeerKnowledge.none().
            return new PushResponse(mPeerKnowledgeUpdate != null ? mPeerKnowledgeUpdate : PeerKnowledge.none());
        }

        public Builder setPeerKnowledgeUpdate(PeerKnowledge peerKnowledgeUpdate) {
            mPeerKnowledgeUpdate = peerKnowledgeUpdate;
            return this;
        }
    }
}
