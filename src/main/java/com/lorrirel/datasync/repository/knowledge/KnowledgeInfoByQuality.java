/*
 * Maps each payload Quality to the KnowledgeInfo known for it, as an immutable value whose
 * operations return new instances or the receiver itself. merge adds record numbers under one
 * quality, difference subtracts quality by quality, and intersection is built from two
 * differences. Missing qualities read as KnowledgeInfo.none(), and a difference that leaves
 * nothing collapses to the shared NONE, which isNone recognises by identity.
 */
package com.lorrirel.datasync.repository.knowledge;

import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.util.ImmutableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KnowledgeInfoByQuality {
    /**
     * The only instance isNone accepts; difference returns it when no quality keeps any numbers.
     */
    private static final KnowledgeInfoByQuality NONE = new KnowledgeInfoByQuality(Collections.emptyMap());

    final private ImmutableMap<Quality, KnowledgeInfo> mByQuality;

    /**
     * merge always passes a freshly built HashMap here, so earlier instances keep their own maps.
     */
    private KnowledgeInfoByQuality(Map<Quality, KnowledgeInfo> byQuality) {
        mByQuality = ImmutableMap.create(byQuality);
    }

    //------------------------------------------------------------------------------------------------------------------

    public static KnowledgeInfoByQuality none() {
        return NONE;
    }

    //------------------------------------------------------------------------------------------------------------------

    public KnowledgeInfoByQuality merge(Quality quality, KnowledgeInfo knowledgeInfo) {
        // Empty input adds nothing, so the receiver is returned and callers can detect no change
        // by reference.
        if(knowledgeInfo.isEmpty()) {
            return this;
        }
        KnowledgeInfo oldKnowledge = get(quality);
        KnowledgeInfo newKnowledge = oldKnowledge.add(knowledgeInfo);
        // KnowledgeInfo.add returned the old value, so no number is new for this quality and no
        // map copy is made.
        if(oldKnowledge==newKnowledge) {
            return this;
        }
        // Copy-on-write: the existing map is never changed in place.
        Map<Quality, KnowledgeInfo> byQuality = new HashMap<>(mByQuality.getMap());
        byQuality.put(quality, newKnowledge);
        return new KnowledgeInfoByQuality(byQuality);
    }

    public KnowledgeInfoByQuality difference(KnowledgeInfoByQuality other) {
        // Either side being NONE leaves nothing to subtract, so the receiver is returned.
        if(isNone() || other.isNone()) {
            return this;
        }
        KnowledgeInfoByQuality k = none();
        // Each quality is subtracted on its own; a quality absent from other reads as
        // KnowledgeInfo.none(), so its numbers pass through whole.
        for(Map.Entry<Quality, KnowledgeInfo> e : mByQuality) {
            Quality quality = e.getKey();
            KnowledgeInfo otherKI = other.get(quality);

            KnowledgeInfo ki = e.getValue().difference(otherKI);
            // Qualities emptied by the subtraction are dropped rather than stored as empty
            // entries.
            if(!ki.isEmpty()) {
                k = k.merge(quality, ki);
            }
        }
        // When nothing survived, k is still the NONE it started from; returning NONE makes that
        // explicit for isNone.
        if(k.mByQuality.isEmpty()) {
            return NONE;
        }
        return k;
    }

    public KnowledgeInfoByQuality intersection(KnowledgeInfoByQuality other) {
        // A minus (A minus B), per quality: if A holds {1..5} and B holds {4..8} under one
        // quality, the result holds {4, 5} there; a quality only in A vanishes, because the inner
        // difference keeps it whole and the outer one removes it.
        return difference(difference(other));
    }

    //------------------------------------------------------------------------------------------------------------------

    public boolean isNone() {
        return this == NONE;
    }

    public Set<Quality> getQualities() {
        return mByQuality.getKeys();
    }

    public KnowledgeInfo get(Quality quality) {
        KnowledgeInfo k = mByQuality.get(quality);
        // Absent qualities give KnowledgeInfo.none() rather than null, so callers can chain calls
        // without checks.
        return k != null ? k : KnowledgeInfo.none();
    }

    //------------------------------------------------------------------------------------------------------------------


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KnowledgeInfoByQuality that = (KnowledgeInfoByQuality) o;
        return mByQuality.equals(that.mByQuality);
    }

    @Override
    public int hashCode() {
        return mByQuality.hashCode();
    }
}
