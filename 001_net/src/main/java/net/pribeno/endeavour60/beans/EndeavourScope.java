package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Values the application keeps for the user's session by name, such as the "CreateHints" a form
 * passes on to the create menu.
 */
@SessionScoped
@Named("endeavourScope")
public class EndeavourScope implements Serializable, SimpleMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/**
	 * ConcurrentHashMap accepts no null keys or values. That is why addItem removes the key on a
	 * null value, and why a null key throws NullPointerException.
	 */
	private final Map<String, Object> items = new ConcurrentHashMap<>();

	/**
	 * When resolveBean yields nothing, a new empty instance is returned, and nothing stored in it
	 * is kept.
	 */
	public static EndeavourScope get() {
		return EndeavourUtil.resolveBean(EndeavourScope.class).orElseGet(EndeavourScope::new);
	}

	/** Stores the value under the key; a null value removes the key. */
	public void addItem(final String key, final Object value) {
		if (value == null) {
			items.remove(key);
		} else {
			items.put(key, value);
		}
	}

	public void removeItem(final String key) {
		items.remove(key);
	}

	public Object getItem(final String key) {
		return items.get(key);
	}

	@Override
	public Object getValue(final String key) {
		return getItem(key);
	}

	@Override
	public void setValue(final String key, final Object value) {
		addItem(key, value);
	}

	@Override
	public Class<Object> getType(final String key) {
		return Object.class;
	}

	@Override
	public boolean isReadOnly(final String key) {
		return false;
	}
}
