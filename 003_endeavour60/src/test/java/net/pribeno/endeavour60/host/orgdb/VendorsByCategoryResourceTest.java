/*
 * Checks that a vendor is listed under each of its Categories, and that VendorNumber is exposed as
 * vendorNo.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Vendors by category: the category picks the vendors filed under it. */
class VendorsByCategoryResourceTest extends AreaTest {
	@Test
	void listsTheVendorsOfTheCategory() throws Exception {
		// Paving has two categories, so it is found under either one.
		saved("OrgDB", "Organization", "CompanyName", "Vbc Paving", "Relationship", "Vendor", "Categories", List.of("VbcAsphalt", "VbcConcrete"), "VendorNumber", "01-P7");
		saved("OrgDB", "Organization", "CompanyName", "Vbc Glass", "Relationship", "Vendor", "Categories", "VbcGlazing");
		// Glass is filed under another category and is excluded.
		assertEquals(List.of("Vbc Paving"), column(get(S + "/org/vendors/byCategory?category=VbcConcrete"), "companyName"));
		assertEquals("01-P7", row(get(S + "/org/vendors/byCategory?category=VbcAsphalt"), "companyName", "Vbc Paving").getString("vendorNo"));
	}
}
