/*
 * Static helpers that fill a LinkedHashMap through a MapBuilder and hand it out, so iteration
 * follows insertion order. The varargs form reads its array in pairs and casts each key and value
 * with Class.cast, so a wrong type fails with ClassCastException at that put.
 */
package com.bravivex.cloud.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds insertion-ordered maps; null values are allowed.
 */
public final class Maps {

    private Maps() {
    }

    /**
     * Takes alternating keys and values, each checked against its class.
     */
    public static <K, V> Map<K, V> of(Class<K> keyClass, Class<V> valueClass, Object... keysAndValues) {
        return Maps.<K, V>builder().put(keyClass, valueClass, keysAndValues).build();
    }

    public static <K, V> Map<K, V> of(K key, V value) {
        return Maps.<K, V>builder().put(key, value).build();
    }

    public static <K, V> MapBuilder<K, V> builder() {
        return new MapBuilder<>();
    }

    public static final class MapBuilder<K, V> {

        private final Map<K, V> mMap = new LinkedHashMap<>();

        private MapBuilder() {
        }

        public MapBuilder<K, V> put(K key, V value) {
            mMap.put(key, value);
            return this;
        }

        public MapBuilder<K, V> put(Class<K> keyClass, Class<V> valueClass, Object... keysAndValues) {
            // An odd count, such as three arguments, is refused before any pair is put, so the map
            // is never left half filled by this call.
            if (keysAndValues.length % 2 != 0)
                throw new IllegalArgumentException("keys and values must come in pairs");

            for (int i = 0; i < keysAndValues.length; i += 2)
                mMap.put(keyClass.cast(keysAndValues[i]), valueClass.cast(keysAndValues[i + 1]));
            return this;
        }

        public Map<K, V> build() {
            // Returns the builder's own map rather than a copy, so later puts on the same builder
            // also show up in the returned map.
            return mMap;
        }
    }
}
