package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;

/**
 * Cache of the user's ACL roles for each database.
 */
@SessionScoped
@Named(DatabaseAccessCache.BEAN_NAME)
public class DatabaseAccessCache implements Serializable, DataCache {
	private static final long serialVersionUID = 1L;

	/** Name of this cache as a bean. */
	public static final String BEAN_NAME = "dbAccessCache";

	private final String userName;
	/**
	 * Session scoped, so the roles are for the user whose name was captured when the bean was
	 * built.
	 */
	Map<DbKey, List<ACLRole>> aclList;

	/**
	 * Create the database ACL cache.
	 */
	public DatabaseAccessCache() {
		References references = References.getReferences();
		// The default keeps roles for up to 100 databases for five minutes after each load.
		String projectListCacheSpec = references.getReference(DbKey.REF, "DatabaseAccessCacheSpec",
				"maximumSize=100,expireAfterWrite=5m");

		this.userName = RuntimeEnvironment.current().getUserName();
		this.aclList = Caches.createCache(projectListCacheSpec, this::loadACLList);
	}

	/**
	 * Get the database access cache bean.
	 * 
	 * @return a {@code DatabaseAccessCache} bean instance
	 */
	public static DatabaseAccessCache get() {
		return EndeavourUtil.resolveBean(DatabaseAccessCache.class).orElseGet(DatabaseAccessCache::new);
	}

	/**
	 * Load a list of the user's roles for the database specified by the key.
	 * 
	 * @param dbKey
	 * @return List(ACLRole)
	 */
	public List<ACLRole> loadACLList(DbKey dbKey) {
		Database db = dbKey.getDatabase();

		// Only roles that match an ACLRole value are kept, and unknown role names are dropped.
		List<String> userRoleList = db.queryAccessRoles(this.userName);
		List<ACLRole> roleList = new ArrayList<>();
		for (ACLRole role : ACLRole.values()) {
			if (userRoleList.contains(role.getRoleValue())) {
				roleList.add(role);
			}
		}

		return roleList;
	}

	/**
	 * Does the user have the specified role on the specified database?
	 * 
	 * @param dbKey
	 * @param role
	 * @return boolean
	 */
	public boolean hasRole(@NonNull DbKey dbKey, ACLRole role) {
		if (role == null) {
			return false;
		}

		List<ACLRole> roleList = this.aclList.get(dbKey);
		// A null list from the cache counts as having no role.
		return roleList != null && roleList.contains(role);
	}

	/**
	 * Does the user have any of the specified roles on the specified database?
	 * 
	 * @param dbKey
	 * @param roleList
	 * @return boolean, true if no roles are given
	 */
	public boolean hasAnyRole(@NonNull DbKey dbKey, ACLRole[] roleList) {
		// An empty or null role list grants access, because no role is required.
		if (roleList == null || roleList.length == 0) {
			return true; // not really an error
		}

		return Arrays.stream(roleList).anyMatch(role -> {
			return hasRole(dbKey, role);
		});
	}

	/**
	 * Clear the bean cache.
	 */
	@Override
	public void clearCache() {
		this.aclList.clear();
	}

	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}

}
