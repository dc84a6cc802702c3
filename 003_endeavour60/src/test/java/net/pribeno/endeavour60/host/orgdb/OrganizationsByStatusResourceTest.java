/*
 * Checks that the by-status list filters on the status category and maps the office street, the
 * city and the relationships onto named row fields.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Organizations by status: the status is the category; the rows carry the address and the relationships. */
class OrganizationsByStatusResourceTest extends AreaTest {
	@Test
	void listsTheOrganizationsOfTheStatus() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Obs Dormant Co", "Relationship", List.of("Client", "Vendor"), "Status", "ObsOnHold",
			"OfficeStreetAddress", "1 Main St", "OfficeCity", "Reno");
		saved("OrgDB", "Organization", "CompanyName", "Obs Busy Co", "Relationship", "Client", "Status", "Active");
		JsonObject row = row(get(S + "/org/organizations/byStatus?category=ObsOnHold"), "companyName", "Obs Dormant Co");
		// A status that only this test uses keeps out rows saved by other tests, so exactly one
		// row is expected.
		assertEquals(1, rows(get(S + "/org/organizations/byStatus?category=ObsOnHold")).size());
		assertEquals("1 Main St|Reno", row.getString("address") + "|" + row.getString("city"));
		// Here a multi-value Relationship arrives as a JSON array of strings, unlike the bracketed
		// string of the by-relationship list.
		assertEquals(List.of("Client", "Vendor"), row.getJsonArray("relationshipList").getValuesAs(jakarta.json.JsonString::getString));
	}
}
