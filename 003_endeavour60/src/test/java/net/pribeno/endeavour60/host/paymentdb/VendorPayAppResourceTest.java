/*
 * Tests the vendor pay app endpoints. The first test reads a full pay app: its header, its
 * continuation lines, its own sworn items, and the open waivers left on earlier pay apps of the
 * same contract. The second test covers submit-and-sign, which is refused until the bill-through
 * date is confirmed. It also checks that confirming rejects unparsable dates and that the
 * early-pay interest request is recorded on the contract only once. Assertions read back both the
 * JSON replies and the saved Domino documents.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A subcontractor's pay application with what supports it, and the vendor's confirmations on it. */
class VendorPayAppResourceTest extends PaymentHost {
	@Test
	void readsThePayAppWithItsLinesSuppliersAndOpenWaivers() throws Exception {
		// Two pay app ids are made under one vendor contract, so the earlier app1 can supply the
		// open waivers that app2's full view must show.
		String project = project("VPR"), contract = vendorContract(project, "Acme Framing", "SC-30"), app1 = newId(), app2 = newId();
		Database db = database("PaymentDB");
		document(db, "VendorPayApp", "ProjectNo", project, "DocID", app1, "VendorContractDocID", contract, "VendorContractNo", "SC-30", "VendorPayAppNo", "1", "Status", "Approved");
		Document payApp = document(db, "VendorPayApp", "ProjectNo", project, "DocID", app2, "VendorContractDocID", contract, "VendorContractNo", "SC-30",
			"VendorName", "Acme Framing", "VendorPayAppNo", "2", "ContractSum", 20000.0, "CurrentPayment", 4500.0, "Status", "Draft");
		document(db, "ContinueItem", "ProjectNo", project, "PayAppDocID", app2, "VendorContractDocID", contract, "VendorPayAppNo", "2", "ContinueItemNo", "1",
			"ContinueItemWorkDoneAmt", 5000.0);
		document(db, "SwornItem", "ProjectNo", project, "PayAppDocID", app2, "VendorContractDocID", contract, "VendorPayAppNo", "2", "SwornItemNo", "001",
			"SwornItemSubName", "Lumber Yard", "WaiverStatus", "Open");
		// This sworn item belongs to pay app 1. It must stay out of app2's swornItemList but show
		// up in openWaiverList.
		document(db, "SwornItem", "ProjectNo", project, "PayAppDocID", app1, "VendorContractDocID", contract, "VendorPayAppNo", "1", "SwornItemNo", "001",
			"SwornItemSubName", "Lumber Yard", "WaiverStatus", "Open");
		HttpResponse<String> response = get(SERVICES + "/payments/vendorPayApp/fullPayApp?unid=" + payApp.getUniversalID());
		assertEquals(200, response.statusCode(), response.body());
		JsonObject full = json(response);
		assertEquals(20000.0, full.getJsonObject("payApp").getJsonNumber("contractSum").doubleValue());
		assertEquals(5000.0, full.getJsonArray("continuationItemList").getJsonObject(0).getJsonNumber("workDone").doubleValue());
		// Only app2's own sworn item is listed here, although the same supplier and number also
		// exist on app1.
		assertEquals(1, full.getJsonArray("swornItemList").size());
		assertEquals(1, full.getJsonArray("openWaiverList").size());
		// The open waiver is reported with the pay app number it came from, "1", not the number of
		// the app being read.
		assertEquals("1", full.getJsonArray("openWaiverList").getJsonObject(0).getString("payAppNo"));
	}

	@Test
	void submitsOnlyAConfirmedBillThruDateAndRecordsEarlyPayInterestOnce() throws Exception {
		String project = project("VPR"), contract = vendorContract(project, "Acme Framing", "SC-31");
		Document payApp = document(database("PaymentDB"), "VendorPayApp", "ProjectNo", project, "DocID", newId(), "VendorContractDocID", contract,
			"VendorContractNo", "SC-31", "VendorPayAppNo", "1", "Status", "Draft");
		String unid = payApp.getUniversalID();
		// The form has no bill-through confirmation yet, so this submit is expected to fail. The
		// earlyPayEnroll field is still expected to be saved.
		HttpResponse<String> response = formAs(accountant(), "/payments/vendorPayApp/externalSubmitAndSign", "unid", unid, "returnUrl", "http://localhost/done",
			"earlyPayEnroll", "true");
		assertEquals(false, json(response).getBoolean("success"));
		assertEquals("Please confirm the bill-through date.", json(response).getString("errorMessage"));
		// The refusal leaves Status at Draft, but EarlyPayEnrolled is already "Y". The enrolment
		// is therefore saved before the bill-through check stops the submit.
		assertEquals("Draft", database("PaymentDB").getDocumentByUNID(unid).getItemValueString("Status"));
		assertEquals("Y", database("PaymentDB").getDocumentByUNID(unid).getItemValueString("EarlyPayEnrolled"));

		// "end of June" is not in the yyyy-MM-dd form, and the service answers with HTTP 422
		// instead of a JSON failure.
		response = form(SERVICES + "/payments/vendorPayApp/confirmBillThru", "unid", unid, "billThruDate", "end of June");
		assertEquals(422, response.statusCode(), response.body());
		response = formAs(accountant(), "/payments/vendorPayApp/confirmBillThru", "unid", unid, "billThruDate", "2024-06-30");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document saved = database("PaymentDB").getDocumentByUNID(unid);
		// The confirmer is recorded by the calling user's name, which for the accountant() helper
		// is expected to be "Ada Accountant".
		assertEquals("Ada Accountant", saved.getItemValueString("BillThruConfirmBy"));
		// The date is stored as a date item. Its toString prints the one-value list with the date
		// in MM/dd/yyyy form.
		assertEquals("[06/30/2024]", saved.getItemValue("VendorPayAppPeriodDate").toString());

		response = formAs(accountant(), "/payments/vendorPayApp/earlyPayInterest", "unid", unid);
		assertTrue(json(response).getBoolean("success"), response.body());
		// The interest request is flagged on the vendor contract in ContractDB. That document is
		// found through the (DocIDs) view by the contract's DocID.
		assertEquals("Y", database("ContractDB").getView("(DocIDs)").getFirstDocumentByKey(contract, true).getItemValueString("EarlyPayInterest"));
		// A second request for the same pay app is refused with a message, so the flag acts as a
		// once-only guard.
		response = formAs(accountant(), "/payments/vendorPayApp/earlyPayInterest", "unid", unid);
		assertEquals("You have already asked about this Vendor Pay App.", json(response).getString("errorMessage"));
	}
}
