/*
 * Tests the by-vendor pay app list. Rows for one vendor DocID come back ordered by pay app number,
 * each with a total and a balance still to pay.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The pay apps of one vendor organisation in number order, with the balance still to pay on each. */
class VendorPayAppsByVendorResourceTest extends PaymentHost {
	@Test
	void listsTheVendorsPayAppsWithTheirBalance() throws Exception {
		String vendor = newId();
		Database db = database("PaymentDB");
		// This pay app is number 2 but saved first, so the expected order "1", "2" must come from
		// VendorPayAppNo.
		document(db, "VendorPayApp", "ProjectNo", key("P"), "VendorDocID", vendor, "VendorName", "Acme Steel", "VendorPayAppNo", "2",
			"VendorPayAppAmt", 20000.0, "VendorPayAppRetainedAmt", 2000.0, "CurrentPayment", 18000.0, "VendorPayAppPaidAmt", 5000.0, "Status", "Approved");
		document(db, "VendorPayApp", "ProjectNo", key("P"), "VendorDocID", vendor, "VendorName", "Acme Steel", "VendorPayAppNo", "1", "CurrentPayment", 900.0, "VendorPayAppPaidAmt", 900.0);
		List<JsonObject> rows = rows("/payments/vendorPayAppList/byVendor?category=" + vendor);
		assertEquals(List.of("1", "2"), rows.stream().map(r -> r.getString("payAppNo")).toList());
		JsonObject second = rows.get(1);
		assertEquals(20000.0, second.getJsonNumber("totalAmount").doubleValue());
		// The expected balance is CurrentPayment less the paid amount: 18000 - 5000 = 13000.
		assertEquals(13000.0, second.getJsonNumber("balanceAmount").doubleValue());
		// For pay app 1, the expected balance is 900 - 900 = 0.
		assertEquals(0.0, rows.get(0).getJsonNumber("balanceAmount").doubleValue());
	}
}
