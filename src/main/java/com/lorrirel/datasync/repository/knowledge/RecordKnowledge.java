/*
 * Records which record numbers are known, grouped by the peer that created them and then by
 * payload quality, as an immutable two-level map. Each add overload ends in the three-argument
 * add, which merges into the creator's KnowledgeInfoByQuality with copy-on-write and returns the
 * receiver when nothing changed. difference and intersection work creator by creator, and contains
 * answers membership for one record id at one quality or at any quality.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.payload.Quality;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RecordKnowledge {
    /**
     * Shared empty value; simple with empty knowledge and a difference that removes everything
     * both return it.
     */
    private static final RecordKnowledge NONE = new RecordKnowledge(Collections.emptyMap());

    /**
     * Creating peer to per-quality knowledge; absent creators read as
     * KnowledgeInfoByQuality.none().
     */
    final private Map<PeerId, KnowledgeInfoByQuality> mByCreatingPeer;

    private RecordKnowledge(Map<PeerId, KnowledgeInfoByQuality> byCreatingPeer) {
        mByCreatingPeer = Collections.unmodifiableMap(byCreatingPeer);
    }

    //------------------------------------------------------------------------------------------------------------------

    public static RecordKnowledge none() {
        return NONE;
    }
    public static RecordKnowledge simple(PeerId creatingPeer, Quality quality, KnowledgeInfo knowledgeInfo) {
        // Starting from NONE means empty knowledgeInfo yields NONE itself, as when a remote entry
        // carries no record numbers.
        return NONE.add(creatingPeer, quality, knowledgeInfo);
    }

    //------------------------------------------------------------------------------------------------------------------

    public RecordKnowledge add(RecordKnowledge other) {
        if(other.isNone()) {
            return this;
        }
        RecordKnowledge res = this;
        // Folds creator by creator, then quality by quality through the overload below; the result
        // is this if other added nothing new.
        for(PeerId peer : other.getPeers()) {
            KnowledgeInfoByQuality knowledgeByQuality = other.getForCreatingPeer(peer);
            res = res.add(peer, knowledgeByQuality);
        }
        return res;
    }

    public RecordKnowledge add(PeerId creatingPeer, KnowledgeInfoByQuality knowledgeByQuality) {
        RecordKnowledge res = this;
        for(Quality quality : knowledgeByQuality.getQualities()) {
            KnowledgeInfo knowledgeInfo = knowledgeByQuality.get(quality);
            res = res.add(creatingPeer, quality, knowledgeInfo);
        }
        return res;
    }

    public RecordKnowledge add(PeerId creatingPeer, Quality quality, KnowledgeInfo knowledgeInfo) {
        // Empty knowledge adds nothing; returning this keeps reference-based change checks
        // working.
        if(knowledgeInfo.isEmpty()) {
            return this;
        }
        KnowledgeInfoByQuality oldKnowledge = getForCreatingPeer(creatingPeer);
        KnowledgeInfoByQuality newKnowledge = oldKnowledge.merge(quality, knowledgeInfo);
        // merge returned its receiver, so these numbers were already known for this creator and
        // quality.
        if(oldKnowledge==newKnowledge) {
            return this;
        }
        // Copy-on-write; this instance's read-only map is left as it was.
        Map<PeerId, KnowledgeInfoByQuality> byCreatingPeer = new HashMap<>(mByCreatingPeer);
        byCreatingPeer.put(creatingPeer, newKnowledge);
        return new RecordKnowledge(byCreatingPeer);
    }

    public RecordKnowledge difference(RecordKnowledge other) {
        // Either side being NONE leaves nothing to subtract, so the receiver is returned.
        if(isNone() || other.isNone()) {
            return this;
        }
        RecordKnowledge k = none();
        for(Map.Entry<PeerId, KnowledgeInfoByQuality> e : mByCreatingPeer.entrySet()) {
            PeerId creatingPeer = e.getKey();
            // A creator missing from other reads as KnowledgeInfoByQuality.none(), and subtracting
            // that leaves this creator's entry whole.
            KnowledgeInfoByQuality otherKIQ = other.getForCreatingPeer(creatingPeer);

            KnowledgeInfoByQuality kiq = e.getValue().difference(otherKIQ);
            // Creators left with no numbers are dropped from the result.
            if(!kiq.isNone()) {
                k = k.add(creatingPeer, kiq);
            }
        }
        // k stays NONE when no creator survived; NONE is returned explicitly so isNone holds.
        if(k.mByCreatingPeer.size()==0) {
            return NONE;
        }
        return k;
    }

    public RecordKnowledge intersection(RecordKnowledge other) {
        // A minus (A minus B): if A holds {1..5} from creator P at quality q and B holds {4..8}
        // there, the result holds {4, 5} for P at q.
        return difference(difference(other));
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean isNone() {
        return this == NONE;
    }

    public Set<PeerId> getPeers() {
        return mByCreatingPeer.keySet();
    }

    public KnowledgeInfoByQuality getForCreatingPeer(PeerId peer) {
        KnowledgeInfoByQuality k = mByCreatingPeer.get(peer);
        return k != null ? k : KnowledgeInfoByQuality.none();
    }

    public boolean contains(RecordId id) {
        // A null quality means any quality; see the private overload.
        return contains(id, null);
    }

    public boolean contains(RecordId id, Quality quality) {
        return contains(id.getCreatingPeer(), id.getRecordNumber(), quality);
    }

    private boolean contains(PeerId creatingPeer, long recordNumber, Quality payloadQuality) {
        if(payloadQuality == null) {
            // "any" quality
            for(Quality q : Quality.values()) {
                if(contains(creatingPeer, recordNumber, q)) {
                    return true;
                }
            }
            return false;
        }
        // A missing creator or quality falls back to the empty none() values, so this chain needs
        // no null checks.
        return getForCreatingPeer(creatingPeer).get(payloadQuality)
                .getRecordNumbers()
                .contains(recordNumber);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordKnowledge that = (RecordKnowledge) o;
        return mByCreatingPeer.equals(that.mByCreatingPeer);
    }

    @Override
    public int hashCode() {
        return mByCreatingPeer.hashCode();
    }
}
