/*
 * A persistent map: each change copies the entries into a new HashMap and returns a new instance,
 * leaving the receiver untouched. A change that alters nothing returns the same instance. Every
 * empty instance is the shared EMPTY singleton, and the accessors return unmodifiable views.
 */
package com.lorrirel.datasync.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImmutableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private static final ImmutableMap<Object, Object> EMPTY = new ImmutableMap<>(Collections.<Object, Object>emptyMap());

    private final Map<K, V> mValues;

    private ImmutableMap(Map<K, V> values) {
        mValues = Collections.unmodifiableMap(values);
    }

    @SuppressWarnings("unchecked")
    public static <K, V> ImmutableMap<K, V> empty() {
        // EMPTY holds no entries, so this unchecked cast lets one instance serve every key and
        // value type.
        return (ImmutableMap<K, V>) (ImmutableMap<?, ?>) EMPTY;
    }

    public static <K, V> ImmutableMap<K, V> create(Map<K, V> values) {
        // The map is wrapped, not copied; put, putAll and removeAll each pass in a fresh HashMap.
        return !values.isEmpty() ? new ImmutableMap<K, V>(Collections.unmodifiableMap(values)) : ImmutableMap.<K, V>empty();
    }

    public ImmutableMap<K, V> put(K key, V value) {
        V oldValue = mValues.get(key);
        if (oldValue != null && oldValue.equals(value)) {
            return this;
        }

        Map<K, V> values = new HashMap<>(mValues);
        // A null value means removal, so no null values are stored; put("a", null) on {a=1} yields
        // {}, which create turns into EMPTY.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return create(values);
    }

    public ImmutableMap<K, V> put(Map.Entry<K, V> entry) {
        return put(entry.getKey(), entry.getValue());
    }

    public ImmutableMap<K, V> putAll(ImmutableMap<K, V> other) {
        if (other.isEmpty())
            return this;

        Map<K, V> values = new HashMap<>(mValues);
        values.putAll(other.mValues);
        // Returns this when other only repeats existing entries, for example {a=1} merged with
        // {a=1}.
        return mValues.equals(values) ? this : create(values);
    }

    public ImmutableMap<K, V> remove(K key) {
        return put(key, (V) null);
    }

    public ImmutableMap<K, V> removeAll(Collection<K> keys) {
        // The disjoint check skips the copy when none of the keys are present.
        if (isEmpty() || keys.isEmpty() || Collections.disjoint(mValues.keySet(), keys))
            return this;

        Map<K, V> values = new HashMap<>(mValues);
        for (K key : keys) {
            values.remove(key);
        }
        return create(values);
    }

    public boolean isEmpty() {
        return (this == EMPTY || mValues.isEmpty());
    }

    public int size() {
        return mValues.size();
    }

    public V get(K key) {
        return mValues.get(key);
    }

    public Set<K> getKeys() {
        return mValues.keySet();
    }

    public Set<Map.Entry<K, V>> getEntries() {
        return mValues.entrySet();
    }

    public Collection<V> getValues() {
        return mValues.values();
    }

    public Map<K, V> getMap() {
        return mValues;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return mValues.entrySet().iterator();
    }

    @Override
    public String toString() {
        return mValues.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class check makes an ImmutableMap equal only to another ImmutableMap with equal
        // entries, never to a plain Map.
        if (o == null || getClass() != o.getClass()) return false;

        ImmutableMap entries = (ImmutableMap) o;

        return mValues.equals(entries.mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }
}
