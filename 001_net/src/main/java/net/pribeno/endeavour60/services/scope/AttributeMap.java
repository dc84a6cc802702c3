/*
 * Presents servlet attributes as a Map by routing every map operation to four abstract hooks,
 * which a subclass binds to a request or a session. Nothing is cached: each call, and each entry
 * iteration, goes back to the attributes.
 */
package net.pribeno.endeavour60.services.scope;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Servlet attributes (of a request or a session) as a map. Writes go straight to the attributes;
 * a null value removes one.
 */
abstract class AttributeMap extends AbstractMap<String, Object> {

	protected abstract Object getAttribute(String name);

	protected abstract void setAttribute(String name, Object value);

	protected abstract void removeAttribute(String name);

	protected abstract Enumeration<String> getAttributeNames();

	@Override
	public Object get(final Object key) {
		return key instanceof String ? getAttribute((String) key) : null;
	}

	@Override
	public boolean containsKey(final Object key) {
		// A key whose attribute is null counts as absent.
		return get(key) != null;
	}

	@Override
	public Object put(final String key, final Object value) {
		// The old value is read before the write so put can return it, as the Map contract asks.
		final Object old = get(key);
		setAttribute(key, value);
		return old;
	}

	@Override
	public Object remove(final Object key) {
		final Object old = get(key);
		if (key instanceof String) {
			removeAttribute((String) key);
		}
		return old;
	}

	@Override
	public Set<Map.Entry<String, Object>> entrySet() {
		return new AbstractSet<>() {
			@Override
			public Iterator<Map.Entry<String, Object>> iterator() {
				// The names are copied into a list first, so removing through this iterator does
				// not change the enumeration being walked.
				final Iterator<String> names = Collections.list(getAttributeNames()).iterator();
				return new Iterator<>() {
					private String last;

					@Override
					public boolean hasNext() {
						return names.hasNext();
					}

					@Override
					public Map.Entry<String, Object> next() {
						last = names.next();
						return new SimpleEntry<>(last, getAttribute(last)) {
							private static final long serialVersionUID = 1L;

							@Override
							public Object setValue(final Object value) {
								// Writing through an entry updates the attribute as well as the
								// entry's own copy.
								setAttribute(getKey(), value);
								return super.setValue(value);
							}
						};
					}

					@Override
					public void remove() {
						// Removes the attribute of the entry last returned by next.
						removeAttribute(last);
					}
				};
			}

			@Override
			public int size() {
				// The names are counted anew on each call.
				return Collections.list(getAttributeNames()).size();
			}
		};
	}
}
