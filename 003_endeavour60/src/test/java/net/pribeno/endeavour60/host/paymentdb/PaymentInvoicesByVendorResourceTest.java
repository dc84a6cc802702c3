/*
 * Checks the invoice list grouped by vendor. Two invoices of a new project give one category row
 * per vendor. A document row shows the invoice's net amount, its pay app number and two flags
 * taken from its items.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The project's payment invoices grouped by vendor, with their amounts and whether they sit on a purchase pay app. */
class PaymentInvoicesByVendorResourceTest extends PaymentHost {
	@Test
	void groupsTheProjectsInvoicesByVendor() throws Exception {
		String project = key("IBV");
		Database db = database("PaymentDB");
		document(db, "Invoice", "ProjectNo", project, "VendorName", "Rebar Co", "InvoiceNo", "R-100", "InvoiceNetAmt", 972.0,
			"RetainBilling", "No", "PurAppDocID", "0A1B2C3D4E5F60718293A4B5C6D7E8F9", "VendorPayAppNo", "2");
		document(db, "Invoice", "ProjectNo", project, "VendorName", "Aggregate Inc", "InvoiceNo", "A-1", "InvoiceGrossAmt", 500.0);
		List<JsonObject> all = list("/payments/invoiceList/byVendor?projectNo=" + project).getValuesAs(JsonObject.class);
		// Vendors are sorted by name, so Aggregate Inc precedes Rebar Co although it was stored
		// second.
		assertEquals(List.of("Aggregate Inc", "Rebar Co"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("vendor")).toList());
		JsonObject rebar = rows("/payments/invoiceList/byVendor?projectNo=" + project).get(1);
		assertEquals(972.0, rebar.getJsonNumber("netAmount").doubleValue());
		assertEquals("2", rebar.getString("purAppNo"));
		// The Rebar Co invoice carries a PurAppDocID and RetainBilling No; its row shows inPurApp
		// true and retainage false.
		assertEquals(true, rebar.getBoolean("inPurApp"));
		assertEquals(false, rebar.getBoolean("retainage"));
	}
}
