/*
 * Tests two pay app lists and the invoice moves on a purchase pay app. The lists cover a project,
 * with derived columns, and a single vendor contract, where category rows are mixed in. The second
 * test attaches an invoice to a purchase pay app and later detaches it. Each move also moves the
 * invoice's detail lines and recomputes the totals on the purchase pay app, using the earlier
 * invoices of the same contract.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The pay apps of a project or of one vendor contract, and the invoices put on or taken off a purchase pay app with its totals. */
class VendorPayAppsResourceTest extends PaymentHost {
	@Test
	void listsThePayAppsOfAProjectAndOfAContract() throws Exception {
		String project = key("VPA"), contract = newId();
		Database db = database("PaymentDB");
		document(db, "VendorPayApp", "ProjectNo", project, "VendorContractDocID", contract, "VendorContractNo", "SC-5",
			"VendorPayAppNo", "1", "VendorPayAppAmt", 10000.0, "VendorPayAppRetainedAmt", 1000.0, "CurrentPayment", 9000.0, "VendorPayAppPaidAmt", 4000.0,
			"RetainBilling", "No", "Status", "Approved", "WaiverStatus", "Open");
		// A second pay app in the same project, on another contract, makes the project list two
		// rows long while the contract list keeps only SC-5.
		document(db, "VendorPayApp", "ProjectNo", project, "VendorContractDocID", key("VC"), "VendorContractNo", "SC-6", "VendorPayAppNo", "1");
		List<JsonObject> rows = rows("/payments/vendorPayAppList?projectNo=" + project);
		assertEquals(2, rows.size());
		JsonObject row = rows.stream().filter(r -> r.getString("contractNo").equals("SC-5")).findFirst().get();
		// The qualified number joins the contract number and the pay app number with a hyphen:
		// SC-5 and 1 give SC-5-1.
		assertEquals("SC-5-1", row.getString("qualifiedPayAppNo"));
		assertEquals(10000.0, row.getJsonNumber("payAppAmt").doubleValue());
		// The expected balance is CurrentPayment less the paid amount: 9000 - 4000 = 5000.
		assertEquals(5000.0, row.getJsonNumber("balanceAmt").doubleValue());
		assertEquals("Open", row.getString("lienWaiverStatus"));
		List<JsonObject> forContract = list("/payments/vendorPayAppList/forContract?docId=" + contract).getValuesAs(JsonObject.class);
		// The contract list also holds category rows. Only rows whose category flag is false are
		// checked for their contract number.
		assertEquals(List.of("SC-5"), forContract.stream().filter(r -> !r.getBoolean("category")).map(r -> r.getString("contractNo")).toList());
	}

	@Test
	void addsAndRemovesInvoicesOfAPurchasePayApp() throws Exception {
		String project = key("PUR"), contract = vendorContract(project, "Lumber Yard", "PO-9"), purAppId = newId();
		Database db = database("PaymentDB");
		Document purApp = document(db, "VendorPurApp", "ProjectNo", project, "DocID", purAppId, "VendorContractDocID", contract,
			"VendorPayAppNo", "2", "ContractSum", 10000.0);
		// Invoice A-1 already sits on another purchase pay app, number 1. Its 1000 gross and 100
		// retained feed the previous and completed totals below.
		document(db, "Invoice", "ProjectNo", project, "DocID", newId(), "VendorContractDocID", contract, "InvoiceNo", "A-1",
			"InvoiceDate", new Date(), "PurAppDocID", key("P"), "VendorPayAppNo", "1", "RetainBilling", "No", "InvoiceGrossAmt", 1000.0, "InvoiceRetainAmt", 100.0);
		String invoiceId = newId();
		// Invoice A-2 is not on any purchase pay app yet. It is the one added and later removed.
		Document invoice = document(db, "Invoice", "ProjectNo", project, "DocID", invoiceId, "VendorContractDocID", contract, "InvoiceNo", "A-2",
			"InvoiceDate", new Date(), "RetainBilling", "No", "InvoiceTotalAmt", 2000.0, "InvoiceGrossAmt", 2000.0, "InvoiceRetainAmt", 200.0);
		Document detail = document(db, "InvoiceDetail", "ProjectNo", project, "InvoiceDocID", invoiceId, "InvoiceDetailDesc", "Lumber",
			"InvoiceDetailQty", 1, "InvoiceDetailPrice", 2000.0, "InvoiceDetailAmt", 2000.0);

		// The invoice is passed by UNID, and the purchase pay app by its DocID.
		HttpResponse<String> response = form(SERVICES + "/payments/vendorPayAppList/addInvoices", "purAppDocId", purAppId, "invoiceUnidList", invoice.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		Document saved = db.getDocumentByUNID(invoice.getUniversalID());
		assertEquals(purAppId, saved.getItemValueString("PurAppDocID"));
		// The attached invoice takes the purchase pay app's number, 2.
		assertEquals("2", saved.getItemValueString("VendorPayAppNo"));
		// The invoice's detail lines are matched by InvoiceDocID and get the same PurAppDocID.
		assertEquals(purAppId, db.getDocumentByUNID(detail.getUniversalID()).getItemValueString("PurAppDocID"));
		Document totals = db.getDocumentByUNID(purApp.getUniversalID());
		// The current amount is the gross of the newly added invoice only, 2000, and its retained
		// amount is 200.
		assertEquals(2000.0, totals.getItemValueDouble("VendorPayAppAmt"));
		assertEquals(200.0, totals.getItemValueDouble("VendorPayAppRetainedAmt"));
		// The completed total counts both invoices of the contract: 1000 + 2000 = 3000. Against
		// the 10000 contract sum, that is 3000 / 10000 = 0.3.
		assertEquals(3000.0, totals.getItemValueDouble("CompleteTotal"));
		assertEquals(0.3, totals.getItemValueDouble("CompletePercent"));
		// The previous total is A-1's gross less its retainage, 1000 - 100 = 900. The earned total
		// is 3000 - 100 - 200 = 2700.
		assertEquals(900.0, totals.getItemValueDouble("PreviousTotal"));
		assertEquals(2700.0, totals.getItemValueDouble("EarnedTotal"));
		// The current payment is earned less previous, 2700 - 900 = 1800. The balance to finish is
		// 10000 - 3000 = 7000.
		assertEquals(1800.0, totals.getItemValueDouble("CurrentPayment"));
		assertEquals(7000.0, totals.getItemValueDouble("BalanceToFinish"));

		response = form(SERVICES + "/payments/vendorPayAppList/removeInvoices", "purAppDocId", purAppId, "invoiceUnidList", invoice.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		// Removal empties PurAppDocID on the invoice and on its detail line.
		assertEquals("", db.getDocumentByUNID(invoice.getUniversalID()).getItemValueString("PurAppDocID"));
		assertEquals("", db.getDocumentByUNID(detail.getUniversalID()).getItemValueString("PurAppDocID"));
		// The totals are recomputed on removal, leaving no current payment.
		assertEquals(0.0, db.getDocumentByUNID(purApp.getUniversalID()).getItemValueDouble("CurrentPayment"));
	}
}
