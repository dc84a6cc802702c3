/*
 * Checks that the all-organizations list includes an Inactive consultant, so neither status nor
 * relationship filters it. A Contact saved in the same database with the same company name must
 * stay out, so the list holds only Organization documents.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** All organizations, whatever their relationship or status. */
class AllOrganizationsResourceTest extends AreaTest {
	@Test
	void listsEveryOrganization() throws Exception {
		String docId = saved("OrgDB", "Organization", "CompanyName", "Alo Survey Co", "Relationship", "Consultant", "Status", "Inactive");
		saved("OrgDB", "Contact", "FullName", "Alo Person", "CompanyName", "Alo Survey Co");
		JsonObject row = row(get(S + "/org/allOrganizations"), "companyName", "Alo Survey Co");
		assertEquals(docId, row.getString("docId"));
		assertEquals("Inactive", row.getString("status"));
		assertFalse(column(get(S + "/org/allOrganizations"), "companyName").contains("Alo Person"));
	}
}
