/*
 * Maps each knowing peer to the RecordKnowledge it is believed to hold, as an immutable value. add
 * merges knowledge in per peer with copy-on-write and returns the receiver when nothing changed;
 * difference subtracts peer by peer. Peers not in the map read as RecordKnowledge.none().
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.peers.PeerId;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PeerKnowledge {
    /**
     * Shared empty value; isNone tests for it by identity.
     */
    private final static PeerKnowledge NONE = new PeerKnowledge(Collections.emptyMap());

    private final Map<PeerId, RecordKnowledge> mByKnowingPeer;

    private PeerKnowledge(Map<PeerId, RecordKnowledge> byKnowingPeer) {
        // Wrapped read-only; every caller in this class passes either an empty map or a freshly
        // copied HashMap.
        mByKnowingPeer = Collections.unmodifiableMap(byKnowingPeer);
    }

    //------------------------------------------------------------------------------------------------------------------

    public static PeerKnowledge none() {
        return NONE;
    }

    //------------------------------------------------------------------------------------------------------------------

    public PeerKnowledge add(PeerKnowledge peerKnowledge) {
        // Merges each knowing peer's entry in turn; the result is this if none of them added
        // anything.
        PeerKnowledge res = this;
        for (Map.Entry<PeerId, RecordKnowledge> e : peerKnowledge.mByKnowingPeer.entrySet()) {
            res = res.add(e.getKey(), e.getValue());
        }
        return res;
    }

    public PeerKnowledge add(PeerId knowingPeer, RecordKnowledge recordKnowledge) {
        // No knowledge to add leaves the receiver unchanged.
        if(recordKnowledge.isNone()) {
            return this;
        }
        Map<PeerId, RecordKnowledge> oldByKnowingPeer = mByKnowingPeer;
        Map<PeerId, RecordKnowledge> newByKnowingPeer = oldByKnowingPeer;

        RecordKnowledge oldRecordKnowledge = getForKnowingPeer(knowingPeer);
        RecordKnowledge newRecordKnowledge = oldRecordKnowledge.add(recordKnowledge);

        // RecordKnowledge.add returns its receiver when nothing is new, so the map is copied only
        // on real change.
        if (oldRecordKnowledge != newRecordKnowledge) {
            newByKnowingPeer = new HashMap<>(oldByKnowingPeer);
            newByKnowingPeer.put(knowingPeer, newRecordKnowledge);
        }

        // The same map means nothing changed, so the receiver is returned for callers' reference
        // checks.
        if(newByKnowingPeer==oldByKnowingPeer) {
            return this;
        }
        return new PeerKnowledge(newByKnowingPeer);
    }

    public PeerKnowledge difference(PeerKnowledge other) {
        // Like the other difference methods, an empty result is NONE itself, as k starts from none()
        // and takes only non-empty per-peer results.
        if(isNone() || other.isNone()) {
            // Either side empty leaves nothing to subtract, so the receiver is returned as is.
            return this;
        }
        PeerKnowledge k = none();
        for(Map.Entry<PeerId, RecordKnowledge> e : mByKnowingPeer.entrySet()) {
            PeerId knowingPeer = e.getKey();

            // A peer missing from other reads as RecordKnowledge.none(), and subtracting that
            // leaves this peer's knowledge whole.
            RecordKnowledge otherRecordKnowledge = other.getForKnowingPeer(knowingPeer);

            RecordKnowledge recordKnowledge = e.getValue().difference(otherRecordKnowledge);
            if(!recordKnowledge.isNone()) {
                k = k.add(knowingPeer, recordKnowledge);
            }
        }

        return k;
    }

    //------------------------------------------------------------------------------------------------------------------


    public boolean isNone() {
        return this == NONE;
    }

    public Set<PeerId> getKnowingPeers() {
        // A read-only view of the keys, backed by the unmodifiable map.
        return mByKnowingPeer.keySet();
    }

    public RecordKnowledge getForKnowingPeer(PeerId knowingPeer) {
        RecordKnowledge k = mByKnowingPeer.get(knowingPeer);
        // Unknown peers give RecordKnowledge.none() instead of null.
        return k != null ? k : RecordKnowledge.none();
    }

    //------------------------------------------------------------------------------------------------------------------


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PeerKnowledge that = (PeerKnowledge) o;
        return mByKnowingPeer.equals(that.mByKnowingPeer);
    }

    @Override
    public int hashCode() {
        return mByKnowingPeer.hashCode();
    }
}
