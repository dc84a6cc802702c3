/*
 * Caches Organization objects by document ID. On a miss it loads the document from the ORG
 * database and fills a new Organization through reloadDocument. Lookups with a null or empty ID
 * return null without touching the cache, and callers can evict one ID or clear everything.
 */
package net.pribeno.endeavour60.cache;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.Map;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Document;

@ApplicationScoped
@Named(OrganizationCache.BEAN_NAME)
public class OrganizationCache implements Serializable, DataCache {

	private static final long serialVersionUID = 1L;

	public static final String BEAN_NAME = "organizationCache";

	private final Map<String, Organization> organizationMap;

	public OrganizationCache() {
		String cacheSpec = RefKeys.OrganizationCacheSpec.text().orElse("maximumSize=500,expireAfterWrite=1h");
		// The loader returns null for an empty ID, and getOrganization already filters those IDs
		// out before they reach the cache.
		this.organizationMap = Caches.createCache(cacheSpec, docId -> {
			if (docId != null && !docId.isEmpty()) {
				Document doc = DbKey.ORG.getDocumentByDocID(docId);
				Organization org = new Organization();
				org.reloadDocument(doc);
				return org;
			} else {
				return null;
			}
		});
	}

	public static OrganizationCache get() {
		// Outside a bean context this builds a fresh instance, whose cache starts empty and is not
		// shared with the bean.
		return EndeavourUtil.resolveBean(OrganizationCache.class).orElseGet(OrganizationCache::new);
	}

	public void clearCache(String key) {
		if (key == null || key.isEmpty()) {
			return;
		}
		this.organizationMap.remove(key);
	}

	@Override
	public void clearCache() {
		this.organizationMap.clear();
	}

	@Override
	public String getBeanName() {
		return BEAN_NAME;
	}

	public Organization getOrganization(String docId) {
		if (docId == null || docId.isEmpty()) {
			return null;
		} else {
			return this.organizationMap.get(docId);
		}
	}

}
