/*
 * Builds the map objects that controllers return as response bodies. item and items put a single
 * payload under a field name, defaulting to "item" or "items", and then append any extra key-value
 * arguments. raw builds the map from the keys and values alone. Every builder passes its map
 * through addCommonValues before returning it.
 */
package com.bravivex.cloud.api.util;

import com.bravivex.cloud.util.Maps;

import java.util.Map;

public class APIResult {

	/**
	 * keysAndValues is handed to Maps.of together with the String and Object types, so its
	 * expected layout is whatever that helper requires.
	 */
	public static Object raw(Object... keysAndValues) {
		Map<String, Object> res = Maps.of(String.class, Object.class, keysAndValues);
		addCommonValues(res);

		return res;
	}

	public static Map<String, Object> items(Iterable<?> items, Object... additionalKeysAndValues) {
		return items("items", items, additionalKeysAndValues);
	}

	public static Map<String, Object> items(String fieldName, Iterable<?> items, Object... additionalKeysAndValues) {
		Map<String, Object> res = value(fieldName, items, additionalKeysAndValues);
		addCommonValues(res);

		return res;
	}

	public static Map<String, Object> item(Object item, Object... additionalKeysAndValues) {
		return item("item", item, additionalKeysAndValues);
	}

	public static Map<String, Object> item(String fieldName, Object item, Object... additionalKeysAndValues) {
		Map<String, Object> res = value(fieldName, item, additionalKeysAndValues);
		addCommonValues(res);

		return res;

	}

	private static Map<String, Object> value(String key, Object value, Object... additionalKeysAndValues) {
		// With no extra arguments a single-entry map is made; otherwise a builder puts the main
		// entry first and then adds the extras.
		if (additionalKeysAndValues.length == 0) {
			return Maps.of(key, value);
		} else {
			Maps.MapBuilder<String, Object> b = Maps.builder();
			b.put(key, value).put(String.class, Object.class, additionalKeysAndValues);

			return b.build();
		}
	}

	private static void addCommonValues(Map<String, Object> res) {
		// no values are currently added to every result
	}

}
