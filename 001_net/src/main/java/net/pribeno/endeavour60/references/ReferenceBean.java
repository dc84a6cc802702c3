/*
 * A session-scoped bean, named by BEAN_NAME, that exposes references as a read-only string map. A
 * key such as "ORG.Title" is split at '.'; the first part becomes a DbKey via DbKey.valueForKey,
 * and the second is looked up with Key.getValue.
 */
package net.pribeno.endeavour60.references;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.EndeavourStrings;

@SessionScoped
@Named(ReferenceBean.BEAN_NAME)
public class ReferenceBean implements Serializable, SimpleMap<String, String> {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "RefLookup";

	@Override
	public String getValue(final String key) {
		final String[] parts = EndeavourStrings.split(key, '.');
		final String dbKeyText = parts[0];
		final String refKeyText = parts[1];
		final DbKey dbKey = DbKey.valueForKey(dbKeyText);
		return Key.getValue(dbKey, refKeyText);
	}

	@Override
	public void setValue(final String key, final String value) {
	}

	@Override
	public Class<String> getType(final String key) {
		return String.class;
	}

	@Override
	public boolean isReadOnly(final String key) {
		return true;
	}
}
