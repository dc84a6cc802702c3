/*
 * Checks that a notice from a vendor's supplier is listed under a category row, with the vendor,
 * the preliminary flag and the amount on the notice row.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The notices received on a project from vendors' suppliers, under the vendor. */
class NoticesResourceTest extends ContractDBTest {
	@Test
	void noticesAreListedUnderTheirVendor() throws Exception {
		doc("VendorNotice", "ProjectNo", "NO-670", "VendorName", "Oscar Roofing", "VendorNoticePreliminary", "Yes",
			"VendorNoticeAmt", 15000.0);
		var rows = structure(fetch("noticesList?projectNo=NO-670")).asJsonArray();
		assertEquals(2, rows.size());
		// Row 0 is the category row, flagged by category true. On row 1 the stored text Yes for
		// preliminary comes back as boolean true.
		assertEquals(true, rows.getJsonObject(0).getBoolean("category"));
		var notice = rows.getJsonObject(1);
		assertEquals("Oscar Roofing", notice.getString("vendor"));
		assertEquals(true, notice.getBoolean("preliminary"));
		assertEquals(15000.0, notice.getJsonNumber("noticeAmount").doubleValue());
	}
}
