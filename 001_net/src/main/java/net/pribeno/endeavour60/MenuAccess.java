/*
 * Exposes a read-only, case-insensitive map from menu item names to whether the current user may
 * use them. The set of allowed names is built lazily on first lookup from a Domino document found
 * by the user's role. Internal users are looked up in one database view, external users in
 * another. Every text item on that document whose value is exactly "Y" grants access to the item
 * of that name. A blank role, no matching document or an error leaves the set empty, so every
 * lookup answers false.
 */
package net.pribeno.endeavour60;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Item;
import org.garvovo.domino.View;

@SessionScoped
@Named(MenuAccess.BEAN_NAME)
public class MenuAccess implements SimpleMap<Object, Boolean>, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "menuAccess";
	/**
	 * Holds the logger once resolved; if no default logger exists, the holder itself is stored as
	 * a marker so the lookup is not retried and getLog returns null.
	 */
	private static final AtomicReference<Object> log = new AtomicReference<>();
	/**
	 * Null until first loaded; afterwards a case-insensitive set of granted names.
	 */
	private Set<@NonNull String> cache;

	/*
	 * Get the instance of this class from the session
	 */
	public static MenuAccess getMenuAccess() {
		return EndeavourUtil.resolveBean(MenuAccess.class).orElseGet(MenuAccess::new);
	}

	public void reloadMenu() {
		// Clears and rebuilds at once rather than waiting for the next lookup.
		this.cache = null;
		loadMenu();
	}

	@Override
	public Class<Boolean> getType(Object key) {
		return boolean.class;
	}

	@Override
	public Boolean getValue(Object key) {
		// Any key object is converted with String.valueOf; because the set is case-insensitive,
		// "Reports" matches a stored "reports".
		String keyString = String.valueOf(key);
		return getCache().contains(keyString);
	}

	@Override
	public boolean isReadOnly(Object key) {
		return true;
	}

	@Override
	public void setValue(Object key, Boolean value) {
		// The map is read-only; writes are rejected.
		throw new UnsupportedOperationException();
	}

	/*
	 * Get the case-insensitive access cache
	 */
	private synchronized Set<@NonNull String> getCache() {
		if (this.cache == null) {
			loadMenu();
		}
		return this.cache;
	}

	/*
	 * Load the menu settings for the current user's role into the cache
	 */
	private void loadMenu() {
		// A fresh set is assigned before any lookup, so each early return below leaves an empty
		// set, meaning no access.
		cache = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

		try {
			DbKey dbKey;
			String role;
			View view;
			org.garvovo.domino.Document doc;
			String viewName;
			UserInfo userInfo;

			userInfo = UserInfo.getUserInfo();

			role = userInfo.getRole();
			if (EndeavourStrings.isEmpty(role)) {
				if (getLog() != null && getLog().isLoggable(Level.FINEST)) {
					getLog().finest(NullUtil.format("User {0} has a blank role; skipping lookup", userInfo.getFullName()));
				}
				return;
			} else {
				if (getLog() != null && getLog().isLoggable(Level.FINEST)) {
					getLog().finest(NullUtil.format("User {0} has role {1}", userInfo.getFullName(), role));
				}
			}

			if (userInfo.isInternalUser()) {
				if (getLog() != null && getLog().isLoggable(Level.FINEST)) {
					getLog().finest(NullUtil.format("Looking up access for internal user {0}", userInfo.getFullName()));
				}
				dbKey = DbKey.INTERNALDASHBOARD;
				viewName = "(RoleNames)";
			} else {
				if (getLog() != null && getLog().isLoggable(Level.FINEST)) {
					getLog().finest(NullUtil.format("Looking up access for external user {0}", userInfo.getFullName()));
				}
				dbKey = DbKey.EXTPORTAL2;
				viewName = "Access";
			}

			view = dbKey.getView(viewName);
			doc = view.getFirstDocumentByKey(role, true);
			if (doc == null) {
				return; // No match; no access
			}

			for (Item item : doc.getItems()) {
				// Only text items count, and the value must be exactly "Y"; "y" or "Yes" grants
				// nothing.
				if (item.getTypeEx() == Item.Type.TEXT) {
					String fieldName = item.getName();
					if ("Y".equals(doc.getItemValueString(fieldName))) {
						cache.add(NullUtil.toString(fieldName));
					}
				}
			}
			
			if (getLog() != null && getLog().isLoggable(Level.FINEST)) {
				getLog().finest(NullUtil.format("Access rights for user {0}: {1}", userInfo.getFullName(), cache));
			}
		} catch (Exception e) {
			// Names added before an error stay in the set; the error is only logged.
			EndeavourUtil.logException(e);
		}
	}

	private static Logger getLog() {
		Object value = log.get();
		if(value == null) {
			synchronized(log) {
				value = log.get();
				if(value == null) {
					Logger actualValue = CMSLog.getDefaultLogger();
					// Stores the holder itself as a marker for "no logger", which the check below
					// maps to null.
					value = actualValue == null ? log : actualValue;
					log.set(value);
				}
			}
		}
		return value == log ? null : (Logger)value;
	}
}
