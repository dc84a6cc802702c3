/*
 * Checks that the suppliers list picks organizations by the Supplier relationship.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Suppliers: the organizations with the Supplier relationship, whatever else they are. */
class SuppliersResourceTest extends AreaTest {
	@Test
	void listsSuppliersOnly() throws Exception {
		// Supplier is the second of two values, so any value must match, not only the first.
		saved("OrgDB", "Organization", "CompanyName", "Sup Steel Supply", "Relationship", List.of("Subcontractor", "Supplier"), "Status", "Active");
		// A Subcontractor with no Supplier value must stay out.
		saved("OrgDB", "Organization", "CompanyName", "Sup Framing Sub", "Relationship", "Subcontractor", "Status", "Active");
		List<String> names = column(get(S + "/org/suppliers"), "companyName");
		assertTrue(names.contains("Sup Steel Supply"), names::toString);
		assertFalse(names.contains("Sup Framing Sub"), names::toString);
	}
}
