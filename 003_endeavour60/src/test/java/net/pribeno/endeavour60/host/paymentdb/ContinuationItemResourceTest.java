/*
 * Posts the current-period value of one schedule-of-values line as an accountant. It then checks
 * the figures the service writes to the line, to the pay item in the contract database, and to the
 * pay app. The line's PayItemDocID and PayAppDocID point at the other two documents, and all three
 * share the vendor contract.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A line of a pay app's schedule of values billed: its own totals and retainage, carried to the contract's pay item and the pay app. */
class ContinuationItemResourceTest extends PaymentHost {
	@Test
	void billsWorkOnALineAndCarriesItToThePayItemAndPayApp() throws Exception {
		String project = project("CI"), contract = vendorContract(project, "Acme Framing", "SC-21"), payItemId = newId(), payAppId = newId();
		Database db = database("PaymentDB");
		Document payItem = document(database("ContractDB"), "VendorPayItem", "ProjectNo", project, "DocID", payItemId, "VendorContractDocID", contract,
			"VendorPayItemAmt", 10000.0);
		Document payApp = document(db, "VendorPayApp", "ProjectNo", project, "DocID", payAppId, "VendorContractDocID", contract, "VendorPayAppNo", "1",
			"ContractSum", 20000.0, "Status", "Draft");
		Document line = document(db, "ContinueItem", "ProjectNo", project, "PayAppDocID", payAppId, "PayItemDocID", payItemId, "VendorContractDocID", contract,
			"VendorPayAppNo", "1", "ContinueItemNo", "1", "ContinueItemDesc", "Framing", "ContinueItemAmt", 10000.0, "ContinueItemWorkRetainPercent", 0.1,
			"Status", "Draft");
		// Only unid and currentValue are sent, so the service computes every figure checked below.
		HttpResponse<String> response = postJsonAs(accountant(), "/payments/continueItem", "{\"unid\":\"" + line.getUniversalID() + "\",\"currentValue\":2500}");
		assertEquals(200, response.statusCode(), response.body());
		line = db.getDocumentByUNID(line.getUniversalID());
		// With 2500 billed on a 10000 line, the balance is 10000 - 2500 = 7500, retainage is 2500
		// × 0.1 = 250, and the percent done is 2500 / 10000 = 0.25.
		assertEquals(2500.0, line.getItemValueDouble("ContinueItemTotalWorkDoneAmt"));
		assertEquals(7500.0, line.getItemValueDouble("ContinueItemBalanceToFinishAmt"));
		assertEquals(250.0, line.getItemValueDouble("ContinueItemWorkDoneRetainAmt"));
		assertEquals(0.25, line.getItemValueDouble("ContinueItemDonePercent"));
		payItem = database("ContractDB").getDocumentByUNID(payItem.getUniversalID());
		// The pay item has the same 10000 amount as the line, so it receives the same totals.
		assertEquals(2500.0, payItem.getItemValueDouble("VendorPayItemTotalWorkDoneAmt"));
		assertEquals(250.0, payItem.getItemValueDouble("VendorPayItemRetainageAmt"));
		assertEquals(7500.0, payItem.getItemValueDouble("VendorPayItemBalanceToFinishAmt"));
		payApp = db.getDocumentByUNID(payApp.getUniversalID());
		assertEquals(2500.0, payApp.getItemValueDouble("VendorPayAppAmt"));
		assertEquals(250.0, payApp.getItemValueDouble("VendorPayAppRetainedAmt"));
		// The current payment and the earned total are both 2500 billed less 250 retained, which
		// is 2250.
		assertEquals(2250.0, payApp.getItemValueDouble("CurrentPayment"));
		assertEquals(2250.0, payApp.getItemValueDouble("EarnedTotal"));
		// Balance to finish is the 20000 contract sum less the 2250 earned, which is 17750.
		assertEquals(17750.0, payApp.getItemValueDouble("BalanceToFinish"));
		// Reading the line back by unid exposes ContinueItemDesc as description.
		assertEquals("Framing", json(get(SERVICES + "/payments/continueItem?unid=" + line.getUniversalID())).getString("description"));
	}
}
