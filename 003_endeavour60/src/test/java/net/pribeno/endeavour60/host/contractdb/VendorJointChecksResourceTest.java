/*
 * Checks that a pay sub's joint checks are listed with their check number and amount.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A pay sub's joint checks, by check number. */
class VendorJointChecksResourceTest extends ContractDBTest {
	@Test
	void jointChecksAreListed() throws Exception {
		// Joint checks are keyed by this pay sub's universal id.
		String paySub = doc("VendorPaySub", "ProjectNo", "JC-790", "VendorPaySubName", "Iron Works").getUniversalID();
		doc("VendorJointCheck", "ProjectNo", "JC-790", "VendorPaySubDocID", paySub, "VendorPaySubName", "Iron Works",
			"VendorJointCheckNo", "1042", "VendorJointCheckDate", new java.util.Date(), "VendorJointCheckAmt", 1500.0);
		// The category parameter is the pay sub's unid, so only its checks come back.
		JsonArray rows = (JsonArray)structure(fetch("vendorJointCheckList?category=" + paySub));
		assertEquals(1, rows.size());
		JsonObject row = rows.getJsonObject(0);
		assertEquals("1042", row.getString("checkNo"));
		assertEquals(1500.0, row.getJsonNumber("amount").doubleValue());
	}
}
