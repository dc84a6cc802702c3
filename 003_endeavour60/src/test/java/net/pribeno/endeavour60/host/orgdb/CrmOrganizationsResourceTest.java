/*
 * Checks the CRM organization list and its picker. The list keeps organizations whose CRM item is
 * Yes and shows city and state as the location. The picker matches a search in the name or the
 * location regardless of case. When the search is an organization's DocID, it returns just that
 * organization.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Organizations of the CRM, and their picker (a search ignoring case in the name or location, or a DocID). */
class CrmOrganizationsResourceTest extends AreaTest {
	@Test
	void listsCrmOrganizationsOnly() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Crm Prospect Health", "Relationship", "Prospect", "CRM", "Yes", "OfficeCity", "Provo", "OfficeState", "UT");
		saved("OrgDB", "Organization", "CompanyName", "Crm Not Tracked", "Relationship", "Prospect", "CRM", "No");
		assertEquals("Provo, UT", row(get(S + "/org/crmOrganizationList"), "companyName", "Crm Prospect Health").getString("location"));
		assertFalse(column(get(S + "/org/crmOrganizationList"), "companyName").contains("Crm Not Tracked"));
	}

	@Test
	void pickerSearchesIgnoringCaseOrTakesADocId() throws Exception {
		String docId = saved("OrgDB", "Organization", "CompanyName", "Crm Harbor Partners", "CRM", "Yes", "OfficeCity", "Crmport", "OfficeState", "ME");
		// The search differs in case from the saved name but still finds it, and primaryLabel
		// carries the company name.
		assertEquals("Crm Harbor Partners", row(get(S + "/org/crmOrganizationList/select2?search=HARBOR%20partners"), "id", docId).getString("primaryLabel"));
		// The lower-case city finds the organization, so the location is searched too.
		assertTrue(column(get(S + "/org/crmOrganizationList/select2?search=crmport"), "id").contains(docId));
		// A spelling found in neither the name nor the city finds nothing, so only case is ignored
		// and the letters must match as written.
		assertFalse(column(get(S + "/org/crmOrganizationList/select2?search=harbour"), "id").contains(docId));
		// With a DocID as the search, the answer is exactly that one id.
		assertEquals(List.of(docId), column(get(S + "/org/crmOrganizationList/select2?search=" + docId), "id"));
	}
}
