package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A pay sub's notices (preliminary notices and others), with the sub's contact. */
class VendorNoticesResourceTest extends ContractDBTest {
	@Test
	void noticesAreListed() throws Exception {
		String paySub = doc("VendorPaySub", "ProjectNo", "VN-791", "VendorPaySubName", "Iron Works").getUniversalID();
		doc("VendorNotice", "ProjectNo", "VN-791", "VendorPaySubDocID", paySub, "VendorPaySubName", "Iron Works", "VendorPaySubContact", "Ivy Irons",
			"VendorPaySubPhone", "303-555-0142", "VendorNoticeReceivedDate", new java.util.Date(), "VendorNoticePreliminary", "Yes",
			"VendorNoticeDesc", "Preliminary notice", "VendorNoticeAmt", 12000.0);
		JsonArray rows = (JsonArray)structure(fetch("noticeList?category=" + paySub));
		assertEquals(1, rows.size());
		JsonObject row = rows.getJsonObject(0);
		assertEquals("Iron Works", row.getString("companyName"));
		assertEquals("Ivy Irons", row.getString("contactName"));
		assertEquals("303-555-0142", row.getString("phone"));
		assertEquals(true, row.getBoolean("preliminary"));
		assertEquals("Preliminary notice", row.getString("description"));
		assertEquals(12000.0, row.getJsonNumber("amount").doubleValue());
	}
}
