/*
 * Keeps each value with a write deadline and, when a loader is given, loads a missing or expired
 * key on read and stores the result. Entries live in an LRUMap bounded by the spec's maximum size
 * (default 100), or in an unbounded HashMap when that size is below one. An expiry of zero means
 * entries never expire. entrySet drops expired entries from the backing map and returns a detached
 * snapshot, and the get without a loader reads through that snapshot.
 */
package net.pribeno.endeavour60.cache;

import java.io.Serializable;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import lombok.Data;

import org.apache.commons.collections4.map.LRUMap;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Keš ograničene veličine (LRU) čije vrijednosti istječu nakon zadanog vremena; ako je zadan loader, nedostajuće ili istekle
 * vrijednosti učitava preko njega
 * 
 * @param <K> ključ
 * @param <V> vrijednost u kešu
 */
public class EndeavourExpiringCache<K, V> extends AbstractMap<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Once full, an LRUMap evicts the least recently used key, so with maximumSize=500 the 501st
	 * new key pushes one out.
	 */
	private final Map<K, ExpirationWrapper<V>> map;
	private final long expireNano;
	private final Function<K, V> loader;

	@Data
	public static class ExpirationWrapper<T> implements Serializable {
		private static final long serialVersionUID = 1L;
		long expirationTime;
		T value;

		public ExpirationWrapper(T value, long ttl) {
			// The deadline is fixed when the wrapper is made, so each put restarts the time. With
			// a ttl of zero the entry is past its deadline at once, which is harmless because
			// callers check expireNano first.
			this.setExpirationTime(System.nanoTime() + ttl);
			this.setValue(value);
		}

		public boolean isExpired() {
			return System.nanoTime() > this.expirationTime;
		}

	}

	public EndeavourExpiringCache(final CacheSpec spec, final @Nullable Function<K, V> loader) {
		int maxSize = spec.getMaximumSize().orElse(100);
		if (maxSize < 1) {
			this.map = new HashMap<>();
		} else {
			this.map = new LRUMap<>(maxSize);
		}
		// For expireAfterWrite=1h this is 3,600,000,000,000 ns. When the value is unset it is 0,
		// meaning no expiry.
		this.expireNano = spec.getExpireAfterWrite().map(Duration::toNanos).orElse(0L);
		this.loader = loader;
	}

	@Override
	public V get(final Object key) {
		if (this.loader == null) {
			return super.get(key);
		}

		final ExpirationWrapper<V> wrapper = this.map.get(key);
		// without an expiration time values never expire
		if (wrapper == null || (this.expireNano > 0 && wrapper.isExpired())) {
			@SuppressWarnings("unchecked")
			final K keyType = (K) key;
			// The loader result is stored even when it is null, so later reads return that null
			// without reloading until it expires.
			V value = this.loader.apply(keyType);
			this.put(keyType, value);
			return value;
		} else {
			return wrapper.getValue();
		}
	}

	@Override
	public int size() {
		return this.map.size();
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		Map<K, V> revisedMap = new HashMap<>();
		if (this.expireNano > 0) {
			// need to iterate
			Iterator<Entry<K, ExpirationWrapper<V>>> iterator = this.map.entrySet().iterator();
			iterator.forEachRemaining(entry -> {
				K key = entry.getKey();
				ExpirationWrapper<V> value = entry.getValue();
				if (value.isExpired()) {
					// can remove this value
					iterator.remove();
				} else {
					revisedMap.put(key, value.getValue());

				}
			});
		} else {
			this.map.entrySet().forEach(entry -> revisedMap.put(entry.getKey(), entry.getValue().getValue()));
		}
		return revisedMap.entrySet();
	}

	@Override
	public V put(K key, V value) {
		this.map.put(key, new ExpirationWrapper<V>(value, this.expireNano));
		return value;
	}

	@Override
	public @Nullable V remove(Object key) {
		ExpirationWrapper<V> wrapper = this.map.remove(key);
		return wrapper == null ? null : wrapper.getValue();
	}

	@Override
	public void clear() {
		this.map.clear();
	}
}
