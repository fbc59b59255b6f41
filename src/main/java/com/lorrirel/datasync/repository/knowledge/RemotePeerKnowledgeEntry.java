/*
 * Holds one report that a knowing peer has certain record numbers from one creating peer at one
 * payload quality. add returns a new entry carrying the union of the numbers and leaves this one
 * unchanged. MyKnowledge.addRemotePeerKnowledgeEntry turns such an entry into RecordKnowledge.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.util.DiscreteRangeSet;

public class RemotePeerKnowledgeEntry {
    private final PeerId mKnowingPeer;
    private final PeerId mCreatingPeer;
    private final Quality mQuality;
    private final DiscreteRangeSet mRecordNumbers;

    public RemotePeerKnowledgeEntry(PeerId knowingPeer, PeerId creatingPeer, Quality quality, DiscreteRangeSet recordNumbers) {
        mKnowingPeer = knowingPeer;
        mCreatingPeer = creatingPeer;
        mQuality = quality;
        mRecordNumbers = recordNumbers;
    }

    public RemotePeerKnowledgeEntry add(DiscreteRangeSet recordNumbers) {
        // Always builds a new entry, even when recordNumbers adds nothing.
        return new RemotePeerKnowledgeEntry(mKnowingPeer, mCreatingPeer, mQuality, mRecordNumbers.add(recordNumbers));
    }

    public PeerId getKnowingPeer() {
        return mKnowingPeer;
    }

    public PeerId getCreatingPeer() {
        return mCreatingPeer;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public DiscreteRangeSet getRecordNumbers() {
        return mRecordNumbers;
    }

}
