/*
 * Builds a vendor contract with one pay sub and two draft pay apps, each holding a sworn item for
 * the same supplier line. It then raises the first pay app's request through the sworn item
 * service as an accountant. The checks follow the change down the chain: the first item's own
 * figures, the previous amount of the item on the later pay app, the pay sub's done and finish
 * amounts, and each pay app's totals. A request above the line's value is refused and leaves the
 * stored request unchanged.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A supplier's line on a sworn statement: its amounts, and a change carried to the later pay apps, the pay sub and the pay app totals. */
class SwornItemResourceTest extends PaymentHost {
	@Test
	void changesARequestCarriesItForwardAndRefusesOneBeyondTheContract() throws Exception {
		String project = project("SWI"), contract = vendorContract(project, "Acme Steel", "SC-8"), paySub = newId(), app1 = newId(), app2 = newId();
		Database db = database("PaymentDB");
		document(database("ContractDB"), "VendorPaySub", "ProjectNo", project, "DocID", paySub, "VendorContractDocID", contract, "VendorPaySubNo", "001",
			"VendorPaySubName", "Bolt Supply", "VendorPaySubValueAmt", 10000.0);
		Document payApp1 = document(db, "VendorPayApp", "ProjectNo", project, "DocID", app1, "VendorContractDocID", contract, "VendorPayAppNo", "1", "Status", "Draft");
		Document payApp2 = document(db, "VendorPayApp", "ProjectNo", project, "DocID", app2, "VendorContractDocID", contract, "VendorPayAppNo", "2", "Status", "Draft");
		// Items shared by both sworn items; the pay app fields are set on each copy after it is
		// stored.
		Object[] line = { "ProjectNo", project, "PaySubDocID", paySub, "VendorContractDocID", contract, "SwornItemNo", "001", "SwornItemSubName", "Bolt Supply",
			"SwornItemDesc", "Anchor bolts", "SwornItemSubToSubName", "Contractor", "SwornItemValueAmt", 10000.0, "WaiverStatus", "Open" };
		Document first = document(db, "SwornItem", line);
		first.replaceItemValue("PayAppDocID", app1); first.replaceItemValue("VendorPayAppNo", "1"); first.replaceItemValue("SwornItemRequestAmt", 2000.0); first.save();
		Document second = document(db, "SwornItem", line);
		// The first item requests 2000 on pay app 1, so the second item starts with 2000 as its
		// previous amount.
		second.replaceItemValue("PayAppDocID", app2); second.replaceItemValue("VendorPayAppNo", "2"); second.replaceItemValue("SwornItemPrevAmt", 2000.0);
		second.replaceItemValue("SwornItemRequestAmt", 3000.0); second.save();

		HttpResponse<String> response = postJsonAs(accountant(), "/payments/swornItem", "{\"unid\":\"" + first.getUniversalID() + "\",\"thisRequest\":4000}");
		assertEquals(200, response.statusCode(), response.body());
		first = db.getDocumentByUNID(first.getUniversalID());
		assertEquals(4000.0, first.getItemValueDouble("SwornItemRequestAmt"));
		// Finish is what remains of the value: 10000 − 0 previous − 4000 requested = 6000.
		assertEquals(6000.0, first.getItemValueDouble("SwornItemFinishAmt"));
		// Done percent is previous plus request over value: (0 + 4000) / 10000 = 0.4.
		assertEquals(0.4, first.getItemValueDouble("SwornItemDonePercent"));
		second = db.getDocumentByUNID(second.getUniversalID());
		// The new request of 4000 is carried into the later item's previous amount, replacing
		// 2000.
		assertEquals(4000.0, second.getItemValueDouble("SwornItemPrevAmt"));
		// The later item's finish is 10000 − 4000 previous − 3000 requested = 3000.
		assertEquals(3000.0, second.getItemValueDouble("SwornItemFinishAmt"));
		// The later item's done percent is (4000 + 3000) / 10000 = 0.7.
		assertEquals(0.7, second.getItemValueDouble("SwornItemDonePercent"));
		// The pay sub is found in ContractDB by its DocID through the (DocIDs) view.
		Document sub = database("ContractDB").getDocumentByUNID(database("ContractDB").getView("(DocIDs)").getFirstDocumentByKey(paySub, true).getUniversalID());
		// The pay sub's figures match the later pay app's item: 7000 done and 3000 remaining.
		assertEquals(7000.0, sub.getItemValueDouble("VendorPaySubDoneAmt"));
		assertEquals(3000.0, sub.getItemValueDouble("VendorPaySubFinishAmt"));
		// Pay app 1's request total and pay app 2's previous total both take the new request of
		// 4000.
		assertEquals(4000.0, db.getDocumentByUNID(payApp1.getUniversalID()).getItemValueDouble("SubRequestContractTotal"));
		assertEquals(4000.0, db.getDocumentByUNID(payApp2.getUniversalID()).getItemValueDouble("SubPrevContractTotal"));

		// 12000 exceeds the line's value of 10000.
		response = postJsonAs(accountant(), "/payments/swornItem", "{\"unid\":\"" + first.getUniversalID() + "\",\"thisRequest\":12000}");
		assertEquals(422, response.statusCode(), response.body());
		assertTrue(response.body().contains("The request exceeds the contract total."), response.body());
		// The refused request is not saved, so the earlier 4000 remains.
		assertEquals(4000.0, db.getDocumentByUNID(first.getUniversalID()).getItemValueDouble("SwornItemRequestAmt"));
	}
}
