/*
 * Creates two invoice lines through the invoice item service as an accountant, reads one back by
 * its universal ID and then deletes it. After each change it checks that the Invoice document's
 * totals are recomputed. The totals come from its lines together with the tax, freight and
 * retainage already stored on the invoice.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An invoice's lines added, read and removed one at a time, each change carried to the invoice's totals. */
class PaymentInvoiceDetailTest extends PaymentHost {
	@Test
	void addsAndRemovesLinesAndKeepsTheInvoiceTotals() throws Exception {
		String project = project("IDT"), user = accountant(), invoiceId = newId(), contract = vendorContract(project, "Rebar Co", "PO-40");
		Database db = database("PaymentDB");
		Document invoice = document(db, "Invoice", "ProjectNo", project, "DocID", invoiceId, "InvoiceNo", "R-77", "InvoiceDate", new java.util.Date(),
			"VendorContractDocID", contract, "VendorName", "Rebar Co", "VendorContractNo", "PO-40", "InvoiceTaxAmt", 10.0, "InvoiceFreightAmt", 5.0, "InvoiceRetainAmt", 20.0);
		HttpResponse<String> response = postJsonAs(user, "/payments/invoiceItem/create", "{\"projectNo\":\"" + project + "\",\"invoiceDocId\":\"" + invoiceId
			+ "\",\"invoiceDetailDesc\":\"Rebar #4\",\"invoiceDetailQty\":4,\"invoiceDetailPrice\":25}");
		String first = json(response).getString("unid");
		Document line = db.getDocumentByUNID(first);
		// The line amount is quantity times price, 4 × 25 = 100, and the line takes the contract
		// DocID of the invoice named by invoiceDocId.
		assertEquals(100.0, line.getItemValueDouble("InvoiceDetailAmt"));
		assertEquals(contract, line.getItemValueString("VendorContractDocID"));
		response = postJsonAs(user, "/payments/invoiceItem/create", "{\"projectNo\":\"" + project + "\",\"invoiceDocId\":\"" + invoiceId
			+ "\",\"invoiceDetailDesc\":\"Chairs\",\"invoiceDetailQty\":1,\"invoiceDetailPrice\":50}");
		assertEquals(200, response.statusCode(), response.body());
		Document totals = db.getDocumentByUNID(invoice.getUniversalID());
		// The total is the sum of both lines: 100 + 50 = 150.
		assertEquals(150.0, totals.getItemValueDouble("InvoiceTotalAmt"));
		// Gross adds the invoice's tax and freight to the lines: 150 + 10 + 5 = 165.
		assertEquals(165.0, totals.getItemValueDouble("InvoiceGrossAmt"));
		// Net takes the retainage off the gross: 165 − 20 = 145.
		assertEquals(145.0, totals.getItemValueDouble("InvoiceNetAmt"));

		assertEquals("Rebar #4", json(get(SERVICES + "/payments/invoiceItem?unid=" + first)).getString("invoiceDetailDesc"));
		// The line to delete is named by its universal ID in the path; the request has no body.
		response = send(user, "DELETE", "/payments/invoiceItem/" + first, "application/json", null);
		assertTrue(json(response).getBoolean("success"), response.body());
		totals = db.getDocumentByUNID(invoice.getUniversalID());
		// With only the 50 line left, the total is 50 and net is 50 + 10 + 5 − 20 = 45.
		assertEquals(50.0, totals.getItemValueDouble("InvoiceTotalAmt"));
		assertEquals(45.0, totals.getItemValueDouble("InvoiceNetAmt"));
	}
}
