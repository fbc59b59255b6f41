/*
 * Holds at most one payload per quality, and an instance never changes after construction. Every
 * add copies the current map into a new HashMap, applies the change and wraps it read-only in a
 * new instance. The shared empty instance seeds the static builders, which fold add over their
 * inputs, so a later payload with the same quality replaces an earlier one.
 */
package com.lorrirel.datasync.repository.record.payload;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayloadsByQuality implements Iterable<Payload> {
    private final static PayloadsByQuality NONE = new PayloadsByQuality(Collections.<Quality, Payload>emptyMap());

    private final Map<Quality, Payload> mPayloads;

    private PayloadsByQuality(Map<Quality, Payload> payloads) {
        mPayloads = payloads;
    }

    public static PayloadsByQuality none() {
        return NONE;
    }

    public static PayloadsByQuality one(Payload payload) {
        return NONE.add(payload);
    }

    /**
     * Example: building from HIGH a, LOW b, HIGH c gives HIGH mapped to c and LOW mapped to b;
     * iteration then follows HashMap order, not insertion order or quality.
     */
    public static PayloadsByQuality with(Payload ...payloads) {
        PayloadsByQuality res = NONE;
        for (Payload p : payloads) {
            res = res.add(p);
        }
        return res;
    }

    public static PayloadsByQuality with(Iterable<? extends Payload> payloads) {
        PayloadsByQuality res = NONE;
        for (Payload p : payloads) {
            res = res.add(p);
        }
        return res;
    }

    public PayloadsByQuality add(Payload payload) {
        Map<Quality, Payload> payloads = new HashMap<>(mPayloads);
        payloads.put(payload.getQuality(), payload);
        return new PayloadsByQuality(Collections.unmodifiableMap(payloads));
    }

    public PayloadsByQuality add(Collection<Payload> payloads) {
        if (payloads.size() == 0) {
            // An empty collection returns this unchanged and skips the copy.
            return this;
        }
        Map<Quality, Payload> currentPayloads = new HashMap<>(mPayloads);
        for (Payload p : payloads) {
            currentPayloads.put(p.getQuality(), p);
        }
        return new PayloadsByQuality(Collections.unmodifiableMap(currentPayloads));
    }

    public boolean isEmpty() {
        // The identity check answers early for the shared empty instance.
        return this == NONE || mPayloads.isEmpty();
    }

    public Collection<Payload> getAll() {
        // A read-only view of the values; no instance ever changes its map after construction.
        return mPayloads.values();
    }

    public Payload get(Quality quality) {
        // Returns null when no payload has this quality.
        return mPayloads.get(quality);
    }

    @Override
    public Iterator<Payload> iterator() {
        return mPayloads.values().iterator();
    }
}
