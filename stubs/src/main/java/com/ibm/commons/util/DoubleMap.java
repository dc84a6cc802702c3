// Stand-in for com.ibm.commons.util.DoubleMap (IBM Commons, not served): a map of key/value pairs that the resource
// loader fills with shortcut names and path prefixes.
package com.ibm.commons.util;

import java.util.HashMap;
import java.util.Map;

public class DoubleMap<K, V> {
	private final Map<K, V> values = new HashMap<>();

	public void put(K key, V value) {
		values.put(key, value);
	}

	public V get(K key) {
		return values.get(key);
	}

	public java.util.Collection<V> values() {
		return values.values();
	}
}
