/*
 * Tracks, for one local peer, which records it holds per channel and which records each known peer
 * is believed to hold, grouped by creator and payload quality. Every add method returns either
 * this, when nothing new was learned, or a new instance carrying the updated part, so callers can
 * compare references to detect change. Local records feed both the per-channel view and the peer
 * view; remote reports feed only the peer view, and reports naming the local peer as the knowing
 * peer are skipped.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;

import java.util.Collection;

/**
 * This class keeps track of my own record knowledge by channel and of the knowledge peers have.
 * It is immutable and can be shared across threads.
 */
public class MyKnowledge {
    /**
     * The local peer's id, carried unchanged into every derived instance.
     */
    private final PeerId mMyself;
    /**
     * Own knowledge split by channel; only addRecordKnowledge changes it.
     */
    private final RecordKnowledgeByChannel mOwnKnowledgeByChannel;
    /**
     * Knowledge per knowing peer, including the local peer itself as filled in by
     * addRecordKnowledge.
     */
    private final PeerKnowledge mPeerKnowledge;

    private MyKnowledge(
            PeerId myself,
            RecordKnowledgeByChannel ownKnowledgeByChannel,
            PeerKnowledge peerKnowledge)
    {
        mMyself = myself;
        mOwnKnowledgeByChannel = ownKnowledgeByChannel;
        mPeerKnowledge = peerKnowledge;
    }

    //------------------------------------------------------------------------------------------------------------------

    public static MyKnowledge none(PeerId peerId) {
        // Starts with no knowledge at all for the given local peer.
        return new MyKnowledge(peerId, RecordKnowledgeByChannel.none(), PeerKnowledge.none());
    }

    //------------------------------------------------------------------------------------------------------------------

    public MyKnowledge addRecordKnowledge(Record record, PayloadsByQuality payloads) {
        // Folds in each payload in turn; the result is this when none of them added anything.
        MyKnowledge res = this;
        for(Payload payload:payloads) {
            res = res.addRecordKnowledge(record, payload);
        }
        return res;
    }
    public MyKnowledge addRecordKnowledge(Record record, Payload payload) {
        Collection<Channel> channels = record.getChannels();
        KnowledgeInfo knowledgeInfo = KnowledgeInfo.forRecord(record);

        // One record number under its creator and the payload's quality: record 7 created by peer
        // P at quality q becomes {P: {q: {7}}}.
        RecordKnowledge recordKnowledge = RecordKnowledge.simple(record.getCreatedBy(), payload.getQuality(), knowledgeInfo);

        RecordKnowledgeByChannel oldOwnKnowledgeByChannel = mOwnKnowledgeByChannel;
        // The same knowledge goes to every channel the record belongs to; null channels are
        // skipped by RecordKnowledgeByChannel.add.
        RecordKnowledgeByChannel newOwnKnowledgeByChannel = oldOwnKnowledgeByChannel.add(channels, recordKnowledge);

        PeerKnowledge oldPeerKnowledge = mPeerKnowledge;
        // Both the local peer, which now holds the record, and the record's creator are entered as
        // knowing it.
        PeerKnowledge newPeerKnowledge = oldPeerKnowledge
                .add(mMyself, recordKnowledge)
                .add(record.getCreatedBy(), recordKnowledge);

        // Each add returns its receiver when nothing changed, so a new instance is made only on
        // real change.
        if(newOwnKnowledgeByChannel==oldOwnKnowledgeByChannel && newPeerKnowledge==oldPeerKnowledge) {
            return this;
        }

        return new MyKnowledge(mMyself, newOwnKnowledgeByChannel, newPeerKnowledge);
    }

    public MyKnowledge addRemotePeerKnowledge(PeerKnowledge remotePeerKnowledge) {
        if(remotePeerKnowledge.isNone()) {
            return this;
        }
        PeerKnowledge oldPeerKnowledge = mPeerKnowledge;
        PeerKnowledge newPeerKnowledge = oldPeerKnowledge;
        for(PeerId knowingPeer : remotePeerKnowledge.getKnowingPeers()) {
            boolean iAmTheKnowingPeer = mMyself.equals(knowingPeer);
            // Reports about what the local peer knows are ignored; own knowledge comes only from
            // addRecordKnowledge.
            if(!iAmTheKnowingPeer) {
                RecordKnowledge k = remotePeerKnowledge.getForKnowingPeer(knowingPeer);
                newPeerKnowledge = newPeerKnowledge.add(knowingPeer, k);
            }
        }
        // No remote peer added anything new, so the receiver is returned.
        if(newPeerKnowledge==oldPeerKnowledge) {
            return this;
        }
        return new MyKnowledge(mMyself, mOwnKnowledgeByChannel, newPeerKnowledge);
    }


    public MyKnowledge addRemotePeerKnowledgeEntry(RemotePeerKnowledgeEntry remotePeerKnowledge) {
        PeerId knowingPeer = remotePeerKnowledge.getKnowingPeer();
        boolean iAmTheKnowingPeer = mMyself.equals(knowingPeer);
        // Same rule as in addRemotePeerKnowledge: the local peer's own knowledge is not taken from
        // remote reports.
        if(iAmTheKnowingPeer) {
            return this;
        }
        PeerKnowledge oldPeerKnowledge = mPeerKnowledge;

        // KnowledgeInfo.create turns an empty number set into NONE, so simple yields
        // RecordKnowledge.none(), PeerKnowledge.add returns its receiver and this method returns
        // this.
        RecordKnowledge recordKnowledge =RecordKnowledge.simple(remotePeerKnowledge.getCreatingPeer(), remotePeerKnowledge.getQuality(), KnowledgeInfo.create(remotePeerKnowledge.getRecordNumbers()));
        PeerKnowledge newPeerKnowledge = oldPeerKnowledge.add(knowingPeer, recordKnowledge);
        if(newPeerKnowledge==oldPeerKnowledge) {
            return this;
        }
        return new MyKnowledge(mMyself, mOwnKnowledgeByChannel, newPeerKnowledge);
    }

    //------------------------------------------------------------------------------------------------------------------

    public PeerId getMyself() {
        return mMyself;
    }

    public RecordKnowledgeByChannel getOwnRecordKnowledgeByChannel() {
        return mOwnKnowledgeByChannel;
    }

    public PeerKnowledge getPeerKnowledge() {
        return mPeerKnowledge;
    }
}
