/*
 * Immutable reply carrying the responder's local peer and the collection of remote peers it knows,
 * built through its Builder; the constructor keeps the collection reference it is given rather
 * than a copy.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.peers.LocalPeer;
import com.lorrirel.datasync.peers.RemotePeer;

import java.util.Collection;

/**
 * Answers an InfoRequest with the responder itself and the remote peers it knows.
 */
public class InfoResponse implements Response {
    private final LocalPeer mSelf;
    private final Collection<RemotePeer> mRemotes;

    private InfoResponse(LocalPeer self, Collection<RemotePeer> remotes) {
        mSelf = self;
        mRemotes = remotes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public LocalPeer getSelf() {
        return mSelf;
    }

    public Collection<RemotePeer> getRemotes() {
        return mRemotes;
    }

    /**
     * Unset fields stay null in the built response; nothing here requires either to be set before
     * build is called.
     */
    public static class Builder {
        private LocalPeer mSelf;
        private Collection<RemotePeer> mRemotes;

        public InfoResponse build() {
            return new InfoResponse(mSelf, mRemotes);
        }

        public Builder setSelf(LocalPeer self) {
            mSelf = self;
            return this;
        }

        public Builder setRemotes(Collection<RemotePeer> remotes) {
            mRemotes = remotes;
            return this;
        }
    }
}
