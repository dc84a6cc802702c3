/*
 * Checks that the invoice detail list, keyed by the invoice DocID passed as category, returns only
 * that invoice's lines. Each row carries the line's description, unit price and extended amount.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The detail lines of one payment invoice. */
class PaymentInvoiceItemsResourceTest extends PaymentHost {
	@Test
	void listsTheInvoicesLines() throws Exception {
		String invoice = newId();
		Database db = database("PaymentDB");
		document(db, "InvoiceDetail", "InvoiceDocID", invoice, "InvoiceDetailDesc", "Rebar #5", "InvoiceDetailPrice", 12.5, "InvoiceDetailAmt", 500.0);
		// This line belongs to another invoice; the single-row count shows that the category
		// filter excludes it.
		document(db, "InvoiceDetail", "InvoiceDocID", key("INV"), "InvoiceDetailDesc", "Another invoice");
		List<JsonObject> rows = rows("/payments/invoiceDetailList?category=" + invoice);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("Rebar #5", row.getString("itemDesc"));
		assertEquals(12.5, row.getJsonNumber("unitPrice").doubleValue());
		// extended is read from InvoiceDetailAmt as stored, not computed from the price.
		assertEquals(500.0, row.getJsonNumber("extended").doubleValue());
	}
}
