/*
 * Tests the full submit path of a subcontractor pay app. Pay items are created on an approved
 * contract, continuation lines are refreshed from them, each line is billed, and the bill-through
 * date is confirmed. An approval route is then set up and the pay app is submitted through the
 * approval endpoint. Afterwards the pay app must be Proposed with the summed current payment, and
 * each of its lines must carry the same status.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** A subcontractor's pay app submitted: its lines made from the contract's approved pay items and billed, its schedule of values
 *  checked against the contract sum, its lines taking its status. */
class VendorPayAppSubmitTest extends PaymentHost {
	@Test
	void submitsAPayAppWhoseLinesMakeTheContractSum() throws Exception {
		String project = project("VPS"), contract = newId(), payAppId = newId();
		// The contract is written straight into ContractDB with status Approved, so that pay items
		// can be created against it.
		document(database("ContractDB"), "VendorContract", "ProjectNo", project, "DocID", contract, "VendorContractNo", "SC-40", "VendorChgOrderNo", "00",
			"VendorName", "Acme Framing", "Status", "Approved");
		// Each string completes the JSON after "description": with the text and an amount. The
		// amounts 6000 + 4000 = 10000 match the pay app's ContractTotal below.
		for(String item : new String[] {"\"Framing\",\"amount\":6000.0", "\"Sheathing\",\"amount\":4000.0"}) {
			HttpResponse<String> response = form(SERVICES + "/contracts/payItem/create", "json", "{\"vendorContractDocId\":\"" + contract + "\",\"description\":" + item + "}");
			assertTrue(json(response).getBoolean("success"), response.body());
		}
		Database db = database("PaymentDB");
		String unid = document(db, "VendorPayApp", "ProjectNo", project, "DocID", payAppId, "VendorContractDocID", contract, "VendorContractNo", "SC-40",
			"VendorName", "Acme Framing", "VendorPayAppNo", "1", "ContractTotal", 10000.0, "Status", "Draft").getUniversalID();
		// The continuation lines of the pay app are rebuilt from the contract's pay items, one
		// line per item.
		HttpResponse<String> response = formAs(accountant(), "/payments/vendorPayAppList/refreshContinuationItems", "unid", unid);
		assertTrue(json(response).getBoolean("success"), response.body());
		List<JsonObject> lines = json(get(SERVICES + "/payments/vendorPayApp/fullPayApp?unid=" + unid)).getJsonArray("continuationItemList").getValuesAs(JsonObject.class);
		assertEquals(List.of("Framing", "Sheathing"), lines.stream().map(l -> l.getString("description")).toList());
		for(JsonObject line : lines) {
			// Each line is billed 1000 through a JSON post addressed by the line's UNID.
			response = postJsonAs(accountant(), "/payments/continueItem", "{\"unid\":\"" + line.getString("unid") + "\",\"currentValue\":1000}");
			assertEquals(200, response.statusCode(), response.body());
		}
		assertTrue(json(formAs(accountant(), "/payments/vendorPayApp/confirmBillThru", "unid", unid, "billThruDate", "2024-06-30")).getBoolean("success"));
		// An approval reference for VendorPayAppApproval with the accountant as approver is needed
		// before /approval/submit can route the pay app.
		references("PaymentDB", "VendorPayAppApproval", List.of("1"), "VendorPayAppApproval-1", List.of(accountant()));
		response = formAs(accountant(), "/approval/submit", "dbKey", "PaymentDB", "unid", unid);
		// The approval endpoint answers with the bare text "true", not a JSON object.
		assertEquals("true", response.body());
		assertEquals("Proposed", db.getDocumentByUNID(unid).getItemValueString("Status"));
		// The current payment is the sum of the billed lines: 1000 + 1000 = 2000.
		assertEquals(2000.0, db.getDocumentByUNID(unid).getItemValueDouble("CurrentPayment"));
		// The lines are looked up by the pay app's DocID in the view keyed by pay app and number,
		// and both take the pay app's new status.
		assertEquals(List.of("Proposed", "Proposed"), db.getView("(ContinueItemByPayAppDocIdByNumber)").getAllDocumentsByKey(payAppId, true).stream()
			.map(d -> d.getItemValueString("Status")).toList());
	}
}
