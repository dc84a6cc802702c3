/*
 * Checks that the inactive organization list holds organizations with Status Inactive, shown with
 * city and state as the location. An active organization with the same relationship is left out.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Inactive organizations: those whose status is Inactive. */
class InactiveOrganizationsResourceTest extends AreaTest {
	@Test
	void listsInactiveOnly() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Ina Closed Co", "Relationship", "Vendor", "Status", "Inactive", "OfficeCity", "Boise", "OfficeState", "ID");
		saved("OrgDB", "Organization", "CompanyName", "Ina Open Co", "Relationship", "Vendor", "Status", "Active");
		assertEquals("Boise, ID", row(get(S + "/org/organizations/inactive"), "companyName", "Ina Closed Co").getString("location"));
		assertFalse(column(get(S + "/org/organizations/inactive"), "companyName").contains("Ina Open Co"));
	}
}
