/*
 * Tests the by-vendor list of a project's purchase pay apps. Only VendorPurApp documents are
 * listed, each with its total, balance and waiver status.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The project's purchase pay apps grouped by vendor. */
class VendorPurAppsByVendorResourceTest extends PaymentHost {
	@Test
	void groupsTheProjectsPurchasePayAppsByVendor() throws Exception {
		String project = key("PUR");
		Database db = database("PaymentDB");
		document(db, "VendorPurApp", "ProjectNo", project, "VendorName", "Lumber Yard", "VendorPayAppNo", "3", "VendorPayAppAmt", 7000.0,
			"CurrentPayment", 6300.0, "VendorPayAppPaidAmt", 6300.0, "WaiverStatus", "Received", "Status", "Approved");
		// A VendorPayApp in the same project must not appear, so only one row is expected.
		document(db, "VendorPayApp", "ProjectNo", project, "VendorName", "Not a purchase", "VendorPayAppNo", "1");
		List<JsonObject> rows = rows("/payments/vendorPurAppList/byVendor?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals(7000.0, row.getJsonNumber("totalAmount").doubleValue());
		// The expected balance is 6300 - 6300 = 0, from CurrentPayment less the paid amount.
		assertEquals(0.0, row.getJsonNumber("balanceAmount").doubleValue());
		assertEquals("Received", row.getString("waiverStatus"));
	}
}
