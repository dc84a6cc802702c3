/*
 * Posts an invoice with two lines as one bundle, then checks the stored totals, the approval state
 * and the invoice as read back. It then checks that an empty bundle is refused without writing
 * anything. The approval levels come from the InvoiceApproval references of PaymentDB, which are
 * set before the post.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A payment invoice entered with its lines: the totals it is given, its submission for approval, reading it back; one without lines is refused. */
class PaymentInvoiceResourceTest extends PaymentHost {
	@Test
	void submitsAnInvoiceWithItsLinesAndTotals() throws Exception {
		String project = project("INV"), user = employee("Ivy", key("Clerk")), contract = vendorContract(project, "Rebar Co", "PO-31");
		// Two approval levels are set up: the submitting clerk holds level 1, and another person
		// holds level 2.
		references("PaymentDB", "InvoiceApproval", List.of("1", "2"), "InvoiceApproval-1", List.of(user), "InvoiceApproval-2", List.of("CN=Alex Approver/O=local"));
		HttpResponse<String> response = postJsonAs(user, "/payments/invoice/createBundle", "{\"invoice\":{\"projectNo\":\"" + project + "\",\"invoiceNo\":\"R-2001\","
			+ "\"invoiceDate\":\"2024-05-01\",\"vendorContractDocId\":\"" + contract + "\",\"taxAmt\":16.5,\"freightAmt\":25},"
			+ "\"invoiceDetailList\":[{\"invoiceDetailDesc\":\"Rebar #5\",\"invoiceDetailQty\":10,\"invoiceDetailPrice\":12.5},"
			+ "{\"invoiceDetailDesc\":\"Tie wire\",\"invoiceDetailQty\":2,\"invoiceDetailPrice\":20}]}");
		String unid = json(response).getString("unid");
		Document invoice = database("PaymentDB").getDocumentByUNID(unid);
		// The total is the sum of the lines: 10 × 12.5 + 2 × 20 = 125 + 40 = 165.
		assertEquals(165.0, invoice.getItemValueDouble("InvoiceTotalAmt"));
		// Net adds tax and freight, and with no retainage given it takes nothing off: 165 + 16.5 +
		// 25 = 206.5.
		assertEquals(206.5, invoice.getItemValueDouble("InvoiceNetAmt"));
		assertEquals("Proposed", invoice.getItemValueString("Status"));
		// A submitted invoice starts at approval level 1 with status Proposed.
		assertEquals("1", invoice.getItemValueString("CurrentLevel"));

		JsonObject read = json(getAs(user, "/payments/invoice?unid=" + unid));
		assertEquals("PO-31", read.getString("vendorContractNo"));
		// The project's SalesTaxRate of 8.25, stored by project(), is returned as a fraction,
		// 0.0825.
		assertEquals(0.0825, read.getJsonNumber("projectTaxRate").doubleValue());
		List<JsonObject> lines = read.getJsonArray("itemList").getValuesAs(JsonObject.class);
		assertEquals(List.of(125.0, 40.0), lines.stream().map(l -> l.getJsonNumber("amount").doubleValue()).toList());
		assertEquals(165.0, read.getJsonNumber("itemAmt").doubleValue());
		// an invoice without lines is refused
		Database db = database("PaymentDB");
		int before = db.getAllDocuments().getCount();
		response = postJson("/payments/invoice/createBundle", "{\"invoice\":{\"projectNo\":\"" + project
			+ "\",\"invoiceNo\":\"EMPTY-1\",\"invoiceDate\":\"2024-05-01\"},\"invoiceDetailList\":[]}");
		assertEquals(422, response.statusCode(), response.body());
		assertTrue(response.body().contains("Must include at least one line item!"), response.body());
		// The document count of PaymentDB is unchanged, so the refusal comes before any document
		// is saved.
		assertEquals(before, db.getAllDocuments().getCount());
	}
}
