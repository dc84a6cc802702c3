/*
 * Checks the vendor list: a Vendor relationship is required, VendorNumber is shown as vendorNo,
 * and the city and state are joined into location.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The vendor list: organizations with the Vendor relationship, with their vendor number and location. */
class VendorsResourceTest extends AreaTest {
	@Test
	void listsVendorsOnly() throws Exception {
		// Vendor is the second relationship value, so any value must match.
		saved("OrgDB", "Organization", "CompanyName", "Vnd Lumber Yard", "Relationship", List.of("Supplier", "Vendor"), "VendorNumber", "01-V100",
			"OfficeCity", "Austin", "OfficeState", "TX", "Status", "Active");
		saved("OrgDB", "Organization", "CompanyName", "Vnd Owner Group", "Relationship", "Client", "Status", "Active");
		JsonObject row = row(get(S + "/org/vendors"), "companyName", "Vnd Lumber Yard");
		assertEquals("01-V100", row.getString("vendorNo"));
		// Location reads as the city, a comma, a space and the state.
		assertEquals("Austin, TX", row.getString("location"));
		// A Client with no Vendor relationship stays out of the list.
		assertFalse(column(get(S + "/org/vendors"), "companyName").contains("Vnd Owner Group"));
	}
}
