/*
 * Checks that a project's joint checks come back under a vendor row, with the pay sub name, the
 * amount and a date field on the check row.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The joint checks of a project under their vendor, with the supplier (pay sub), date and amount. */
class JointChecksResourceTest extends ContractDBTest {
	@Test
	void jointChecksAreListedUnderTheirVendor() throws Exception {
		doc("VendorJointCheck", "ProjectNo", "JC-660", "VendorName", "Mike Masonry", "VendorPaySubName", "November Block", "VendorJointCheckDate", new Date(),
			"VendorJointCheckNo", "1001", "VendorJointCheckAmt", 3200.0);
		// One check is expected to give two rows: the first carries the vendor name and the second
		// the check itself.
		var rows = structure(fetch("jointCheckList?projectNo=JC-660")).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("Mike Masonry", rows.getJsonObject(0).getString("vendor"));
		var check = rows.getJsonObject(1);
		assertEquals("November Block", check.getString("paySubName"));
		assertEquals(3200.0, check.getJsonNumber("checkAmount").doubleValue());
		// The stored VendorJointCheckDate is expected under agreementDate. Only its presence is
		// checked because the value is the current time, and the row is printed if the check
		// fails.
		assertEquals(true, check.containsKey("agreementDate"), check.toString());
	}
}
