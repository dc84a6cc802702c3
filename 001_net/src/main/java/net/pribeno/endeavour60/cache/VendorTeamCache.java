/*
 * Caches the project team for a vendor and project and loads missing entries from ProjectTeamList.
 * Callers can drop a single key after a change with clearCache(key), or drop every entry with
 * clearCache().
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;

import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

@ApplicationScoped
@Named(VendorTeamCache.BEAN_NAME)
public class VendorTeamCache implements Serializable, DataCache {
	private static final long serialVersionUID = 1L;
	public static final String BEAN_NAME = "vendorTeamCache";

	private final Map<String, ProjectTeam> vendorTeamList;

	public VendorTeamCache() {
		String vendorTeamCacheSpec = RefKeys.VendorTeamCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");
		// Without a configured spec the cache holds at most 500 teams, expiring one hour after
		// they are written.
		vendorTeamList = Caches.createCache(vendorTeamCacheSpec, this::loadVendorTeam);
	}
	
	public static VendorTeamCache get() {
		return EndeavourUtil.resolveBean(VendorTeamCache.class)
				.orElseGet(VendorTeamCache::new);
	}

	private @NonNull ProjectTeam loadVendorTeam(final String key) {
		// key is the 32-character vendor doc id followed by the project number
		if (EndeavourStrings.isEmpty(key) || key.length() < 33) {
			// A key of 33 or more characters is needed to hold both a full id and at least one
			// project-number character; shorter keys get an empty team.
			return ProjectTeam.emptyTeam();
		} else {
			// For a 36-character key, characters 0 to 31 form the vendor doc id and the last 4
			// form the project number.
			String vendorDocId = key.substring(0, 32);
			String projectNo = key.substring(32);
			return ProjectTeamList.getProjectTeamList().getProjectTeam(vendorDocId, projectNo);
		}
	}

	@Override
	public void clearCache() {
		vendorTeamList.clear();
	}

	public void clearCache(final String key) {
		// Null or empty keys are ignored, so this never removes a cache entry for them.
		if (key != null && EndeavourStrings.isNotEmpty(key)) {
			vendorTeamList.remove(key);
		}
	}

	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}


	public ProjectTeam getVendorTeam(final String key) {
		// Null or empty keys return null without reaching the cache, whereas short non-empty keys
		// load an empty team.
		if (key == null || EndeavourStrings.isEmpty(key)) {
			return null;
		}
		return vendorTeamList.get(key);
	}
}
