// Stand-in for com.ibm.commons.util.DoubleMap (IBM Commons, not served): a map that can be read both ways,
// from key to value and from value back to key.
package com.ibm.commons.util;

import java.util.HashMap;
import java.util.Map;

public class DoubleMap<K, V> {
	private final Map<K, V> values = new HashMap<>();
	private final Map<V, K> keys = new HashMap<>();

	public void put(K key, V value) {
		V old = values.put(key, value);
		if(old != null) {
			keys.remove(old);
		}
		keys.put(value, key);
	}

	public V get(K key) {
		return values.get(key);
	}

	public K getKey(V value) {
		return keys.get(value);
	}

	public int size() {
		return values.size();
	}
}
