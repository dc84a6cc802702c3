/*
 * Exposes the current user's database access roles to the session as a read-only lookup that
 * answers true or false for each role name. The constructor asks the database once for the roles
 * of the runtime user name. It strips surrounding brackets from each role and stores it in a
 * case-insensitive map. getValue strips brackets from the key in the same way, so "[Admin]",
 * "Admin" and "admin" all match one entry. getUserAccess returns the session bean when one
 * resolves, or else builds a new instance.
 */
package net.pribeno.endeavour60;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.pribeno.endeavour60.model.SimpleMap;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

@SessionScoped
@Named(UserAccess.BEAN_NAME)
public class UserAccess implements Serializable, SimpleMap<Object, Boolean> {

	private static final long serialVersionUID = 1L;
	
	public static final String BEAN_NAME = "userAccess";

	/**
	 * The case-insensitive ordering makes lookups ignore case, and only true is ever stored.
	 */
	private final Map<@NonNull String, Boolean> cache = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public static UserAccess getUserAccess() {
		return EndeavourUtil.resolveBean(UserAccess.class)
			.orElseGet(UserAccess::new);
	}

	public UserAccess() {
        Database db = EndeavourUtil.getDatabaseNonnull();
        try {
            List<String> roleList = db.queryAccessRoles(RuntimeEnvironment.current().getUserName());

            for (String role : roleList) {
            	String roleName = stripBrackets(role);
            	cache.put(roleName, true);
            }
        } catch (Exception e) {
        	// A failed role query is only logged, which leaves the cache empty so that every
        	// lookup answers false.
        	EndeavourUtil.logException(e);
        }
	}
	
	private @NonNull String stripBrackets(final String role) {
    	// Only a role wrapped at both ends loses its brackets: "[Editor]" becomes "Editor", while
    	// "[Editor" is kept as it is.
    	if (role.startsWith("[") && role.endsWith("]")) {
    		return role.substring(1, role.length()-1);
    	}
    	return role;
	}

	@Override
	public Class<Boolean> getType(final Object key) {
		return Boolean.TYPE;
	}

	@Override
	public Boolean getValue(final Object key) {
		// A null key is treated as no role instead of reaching String.valueOf, which would turn it
		// into the text "null".
		if (key==null) {
			return false;
		}
		
		String keyString = stripBrackets(String.valueOf(key));
		if (cache.containsKey(keyString) && Objects.requireNonNull(cache.get(keyString)).booleanValue()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isReadOnly(final Object key) {
		return true;
	}

	@Override
	public void setValue(final Object key, final Boolean value) {
		throw new UnsupportedOperationException();
	}
	
}
