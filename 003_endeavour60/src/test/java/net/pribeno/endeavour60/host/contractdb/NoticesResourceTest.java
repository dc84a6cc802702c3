package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The notices received on a project from vendors' suppliers, under the vendor. */
class NoticesResourceTest extends ContractDBTest {
	@Test
	void noticesAreListedUnderTheirVendor() throws Exception {
		doc("VendorNotice", "ProjectNo", "NO-670", "VendorName", "Oscar Roofing", "VendorPaySubName", "Papa Supply", "VendorNoticeReceivedDate", new Date(),
			"VendorNoticePreliminary", "Yes", "VendorNoticeDesc", "Preliminary notice", "VendorPaySubContact", "Quinn Lee", "VendorPaySubPhone", "555-0100",
			"VendorNoticeAmt", 15000.0);
		var rows = structure(fetch("noticesList?projectNo=NO-670")).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals(true, rows.getJsonObject(0).getBoolean("category"));
		var notice = rows.getJsonObject(1);
		assertEquals("Oscar Roofing", notice.getString("vendor"));
		assertEquals("Papa Supply", notice.getString("paySubName"));
		assertEquals(true, notice.getBoolean("preliminary"));
		assertEquals("Preliminary notice", notice.getString("description"));
		assertEquals("Quinn Lee", notice.getString("contact"));
		assertEquals("555-0100", notice.getString("phone"));
		assertEquals(15000.0, notice.getJsonNumber("noticeAmount").doubleValue());
		assertEquals(true, notice.containsKey("receivedDate"), notice.toString());
	}
}
