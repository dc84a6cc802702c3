/*
 * Keyed reading and writing, with a type and read-only flag for each key.
 */
package net.pribeno.endeavour60.model;

public interface SimpleMap<K,V> {
	V getValue(K key);
	void setValue(K key, V value);
	Class<V> getType(K key);
	boolean isReadOnly(K key);
}
