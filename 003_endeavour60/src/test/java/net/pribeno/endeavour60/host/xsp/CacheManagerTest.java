/*
 * Checks that CacheManager lists the application's data caches in a fixed order and that clearing
 * them makes newly written reference data visible. The company cache misses a company added after
 * it was built, and after clearCache the same lookup finds it.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.UUID;

import net.pribeno.endeavour60.cache.CompanyCache;
import net.pribeno.endeavour60.cache.DataCache;
import net.pribeno.endeavour60.xsp.beans.CacheManager;

import org.junit.jupiter.api.Test;

class CacheManagerTest extends XspTest {
	@Test
	void theApplicationsCachesAreListedAndClearingReloadsThem() throws Exception {
		CacheManager manager = new CacheManager();
		assertEquals(List.of("projectCache", "userProjectList", "contractCache", "companyCache", "costCodeCache", "employeeCache", "vendorTeamCache",
			"organizationCache"), manager.getCacheList().stream().map(DataCache::getBeanName).toList());
		// A random suffix keeps the company number unique, so no document from an earlier run can
		// satisfy the lookups.
		String companyNo = "CM-" + UUID.randomUUID();
		document(database("RefDB"), "Company", "CompanyNo", companyNo, "CompanyName", "Cache Builders");
		assertNull(CompanyCache.getCompanyCache().getCompanyByNo(companyNo));
		manager.clearCache();
		assertEquals("Cache Builders", CompanyCache.getCompanyCache().getCompanyByNo(companyNo).getName());
		// An unknown cache name is expected to pass quietly; any exception would fail the test.
		manager.clearCache("noSuchCache");
	}
}
