/*
 * Checks that a pay sub's notices are listed with the sub's contact, whether each is preliminary,
 * and the amount.
 */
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
		// The stored "Yes" is expected back as the boolean true in the preliminary column.
		doc("VendorNotice", "ProjectNo", "VN-791", "VendorPaySubDocID", paySub, "VendorPaySubContact", "Ivy Irons", "VendorNoticePreliminary", "Yes",
			"VendorNoticeAmt", 12000.0);
		// The category parameter is the pay sub's unid.
		JsonArray rows = (JsonArray)structure(fetch("noticeList?category=" + paySub));
		assertEquals(1, rows.size());
		JsonObject row = rows.getJsonObject(0);
		assertEquals("Ivy Irons", row.getString("contactName"));
		assertEquals(true, row.getBoolean("preliminary"));
		assertEquals(12000.0, row.getJsonNumber("amount").doubleValue());
	}
}
