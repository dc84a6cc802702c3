/*
 * Checks that the other-organizations list keeps organizations whose relationship is Other, and
 * that a state category narrows the list by OfficeState.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Other organizations: without a category all of them, with a state's category those of the state. */
class OtherOrganizationsResourceTest extends AreaTest {
	@Test
	void listsAllOrTheState() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Oth Utility Co", "Relationship", "Other", "OfficeState", "WY", "Status", "Active");
		saved("OrgDB", "Organization", "CompanyName", "Oth Permit Office", "Relationship", "Other", "OfficeState", "MT", "Status", "Active");
		// Vendor Co shares WY with Utility Co, but it is a Vendor, so it must not appear even in
		// the unfiltered list.
		saved("OrgDB", "Organization", "CompanyName", "Oth Vendor Co", "Relationship", "Vendor", "OfficeState", "WY");
		List<String> all = column(get(S + "/org/organizations/other"), "companyName");
		// The test uses containsAll rather than equals because the list may also hold
		// organizations saved by other tests.
		assertTrue(all.containsAll(List.of("Oth Utility Co", "Oth Permit Office")), all::toString);
		assertFalse(all.contains("Oth Vendor Co"), all::toString);
		List<String> wyoming = column(get(S + "/org/organizations/other?category=WY"), "companyName");
		assertTrue(wyoming.contains("Oth Utility Co") && !wyoming.contains("Oth Permit Office"), wyoming::toString);
	}
}
