package com.lorrirel.datasync.repository;

import com.lorrirel.datasync.util.ImmutableMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** An immutable collection of metadata values. */
public class Metadata implements Iterable<Map.Entry<String, String>> {
	/**
	 * Shared empty instance; create returns it for every empty map, so empty metadata is usually
	 * this object.
	 */
	private static final Metadata NONE = new Metadata(ImmutableMap.<String, String>empty());
	
	private final ImmutableMap<String, String> mValues;
	
	
	private Metadata(ImmutableMap<String, String> values) {
		mValues = values;
	}
	
	public static Metadata none() {
		return NONE;
	}
	
	public static Metadata with(String key, Object value) {
		return NONE.put(key, value);
	}
	
	public static Metadata create(ImmutableMap<String, String> values) {
		// Empty input maps to NONE, so the isEmpty reference check is a fast path.
		return values.isEmpty() ? NONE : new Metadata(values);
	}
	
	public static Metadata create(Map<String, String> values) {
		return create(ImmutableMap.create(values));
	}
	
	/** Inserts a key:value combination in the metadata.
	 * @param key not null
	 * @param value null to remove key:value
	 * @return updated metadata instance.
	 */
	public Metadata put(String key, Object value) {
		ImmutableMap<String, String> newValues = mValues.put(key, value != null ? value.toString() : null);
		// An unchanged map returns this, so callers can detect a no-op by reference.
		if(mValues == newValues) return this;
		return create(newValues);
	}

	/** Merges values into this. */
	public Metadata putAll(Metadata values) {
		if(values.isEmpty()) return this;
		// Nothing to merge into, so the other instance is returned as is.
		if(isEmpty()) return values;
		
		ImmutableMap<String, String> newValues = mValues.putAll(values.mValues);
		if(mValues == newValues) return this;
		return create(newValues);
	}
	
	/** Merges values into this. */
	public Metadata putAll(ImmutableMap<String, String> values) {
		// Unlike the Metadata overload, this one has no early empty checks and relies on the map
		// returning the same reference.
		ImmutableMap<String, String> newValues = mValues.putAll(values);
		if(mValues == newValues) return this;
		return create(newValues);
	}
	
	/** Merges values into this. */
	public Metadata putAll(Map<String, String> values) {
		return putAll(ImmutableMap.create(values));
	}
	
	/** Removes a key:value combination
	 * @param key not null
	 * @return updated metadata
	 */
	public Metadata remove(String key) {
		return put(key, null);
	}
	
	/** Produces a list of metadata with removed keys.
	 * @param keys collection of metadata keys to remove
	 * @return updated result
	 */
	public Metadata removeAll(Collection<String> keys) {
		ImmutableMap<String, String> newValues = mValues.removeAll(keys);
		if(mValues == newValues) return this;
		return create(newValues);
	}
	
	public boolean isEmpty() {
		// note: == test not necessary, as it works without,
		// but is faster
		return this == NONE || mValues.isEmpty();
	}
	
	/** Get a metadata string value or null if not set. */
	public String get(String key) {
		return mValues.get(key);
	}

	/** List of keys in the map. */
	public Set<String> getKeys() {
		return mValues.getKeys();
	}
	
	/** List of values in the map. */
	public Collection<String> getValues() {
		return mValues.getValues();
	}
	
	/** List of key/value pairs in the map. */
	public Set<Map.Entry<String, String>> getEntries() {
		return mValues.getEntries();
	}
	
	public Map<String, String> getMap() {
		return mValues.getMap();
	}

	@Override
	public Iterator<Map.Entry<String, String>> iterator() {
		return mValues.iterator();
	}
	
	@Override
	public String toString() {
		return mValues.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Metadata other = (Metadata) o;
		return mValues.equals(other.mValues);
	}

	@Override
	public int hashCode() {
		return mValues.hashCode();
	}
}
