/*
 * Immutable first step of a push: the requester lists the records it could send plus its peer
 * knowledge, and Handlers replies with the subset this repository lacks. A null offer is handled
 * as an empty one and a null peer knowledge as knowing nothing.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;

/**
 * Tells which records the requester can provide, so the receiver can answer which of them it
 * wants. Fields may be null.
 */
public class PushQueryRequest implements Request {
    /**
     * Compared against the receiver's record knowledge; only what it holds beyond that comes back
     * as desired.
     */
    private final RecordKnowledge mCanProvide;
    private final PeerKnowledge mPeerKnowledge;

    private PushQueryRequest(RecordKnowledge canProvide, PeerKnowledge peerKnowledge) {
        mCanProvide = canProvide;
        mPeerKnowledge = peerKnowledge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public RecordKnowledge getCanProvide() {
        return mCanProvide;
    }

    public PeerKnowledge getPeerKnowledge() {
        return mPeerKnowledge;
    }

    public static class Builder {
        private RecordKnowledge mCanProvide;
        private PeerKnowledge mPeerKnowledge;

        public PushQueryRequest build() {
            return new PushQueryRequest(mCanProvide, mPeerKnowledge);
        }

        public Builder setCanProvide(RecordKnowledge canProvide) {
            mCanProvide = canProvide;
            return this;
        }

        public Builder setPeerKnowledge(PeerKnowledge peerKnowledge) {
            mPeerKnowledge = peerKnowledge;
            return this;
        }
    }
}
