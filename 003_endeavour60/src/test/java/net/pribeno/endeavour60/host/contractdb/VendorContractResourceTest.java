/*
 * Exercises the vendor contract endpoints against documents made directly in the database. The
 * tests cover reading a contract in full and lite form, a partial update, a back charge added as a
 * negative line item, and acceptance of a schedule of values. They also cover what a change order
 * answers, a vendor asking for changes before signing, and an update posted as the shipped
 * administrator. Each test reads the stored documents back to check what the endpoints wrote.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The vendor contract: create and read, back charges against it (on a change order: the contract totals its change orders), its SoV and change-order answers; the shipped administrator edits it. */
class VendorContractResourceTest extends ContractDBTest {
	/**
	 * Creates a contract through the API and reads it as a stored item, as full JSON and as lite
	 * JSON. The later post sends only the unid and a new name, and the vendor name must still be
	 * there afterwards, so a partial update must not blank the fields it is not given.
	 */
	@Test
	void createdContractIsReadBack() throws Exception {
		project("VC-100");
		JsonObject created = ok(post("vendorContract/create", "json",
			"{\"projectNo\":\"VC-100\",\"contractNo\":\"010\",\"changeOrderNo\":\"00\",\"vendorName\":\"Acme Concrete\",\"contractType\":\"Subcontract\"}"));
		String unid = created.getString("unid");
		assertEquals("010", read(unid).getItemValueString("VendorContractNo"));
		JsonObject contract = ok(fetch("vendorContract?unid=" + unid));
		assertEquals("Acme Concrete", contract.getString("vendorName"));
		assertEquals("010", ok(fetch("vendorContract/lite?unid=" + unid)).getString("contractNo"));

		ok(post("vendorContract", "json", "{\"unid\":\"" + unid + "\",\"vendorContractName\":\"Foundations\"}"));
		assertEquals("Foundations", read(unid).getItemValueString("VendorContractName"));
		assertEquals("Acme Concrete", read(unid).getItemValueString("VendorName"));
	}

	/**
	 * A back charge with one line of 250 is added to a draft contract holding one item of 1000.
	 * The contract amount and revised amount must drop to 1000 - 250 = 750, the item count must
	 * rise to 2, and the back charge must record which contract took it.
	 */
	@Test
	void backChargeBecomesANegativeItemOfTheContract() throws Exception {
		Document contract = doc("VendorContract", "ProjectNo", "VC-101", "VendorContractNo", "020", "VendorChgOrderNo", "00",
			"VendorName", "Bolt Steel", "VendorContractType", "Subcontract", "Status", "Draft");
		String contractId = contract.getUniversalID();
		doc("VendorItem", "ProjectNo", "VC-101", "VendorParentDocID", contractId, "VendorContractDocID", contractId,
			"VendorItemNo", "001", "VendorItemDesc", "Steel erection", "VendorItemAmt", 1000.0);
		Document backCharge = doc("BackCharge", "ProjectNo", "VC-101", "VendorName", "Bolt Steel", "VendorDocID", vendor("Bolt Steel"), "BackChargeNo", "001",
			"BackChargeDate", new java.util.Date(),
			"BackChargeDesc", "Site cleanup", "Status", "Approved");
		doc("BackChargeItem", "BackChargeDocID", backCharge.getUniversalID(), "LineNo", 1, "ItemDesc", "Cleanup crew", "ItemAmt", 250.0);

		assertTrue(ok(post("vendorContract/addBackCharge", "contractUnid", contractId, "backChargeUnid", backCharge.getUniversalID()))
			.getBoolean("success"));
		Document saved = read(contractId);
		assertEquals(750.0, saved.getItemValueDouble("VendorContractAmt"));
		assertEquals(750.0, saved.getItemValueDouble("VendorRevisedAmt"));
		assertEquals(2, saved.getItemValueInteger("VendorItemCnt"));
		assertEquals(contractId, read(backCharge.getUniversalID()).getItemValueString("ChgOrderDocID"));
		// The new item is found by its BackChargeDocID. Its amount is the back-charge line
		// negated, and its number follows the existing 001.
		Document item = database("ContractDB").search("Form = \"VendorItem\" & BackChargeDocID = \"" + backCharge.getUniversalID() + "\"").getFirstDocument();
		assertEquals(-250.0, item.getItemValueDouble("VendorItemAmt"));
		assertEquals("002", item.getItemValueString("VendorItemNo"));
	}

	/**
	 * A base contract of 1000 has change order 01 at 0 and change order 02 at 200, with one item
	 * of 300 on 01. Adding a back charge of 250 to 01 sets 01's amount from its items: 300 - 250 =
	 * 50. The base contract then totals its change orders, 50 + 200 = 250, and its revised amount
	 * is 1000 + 250 = 1250.
	 */
	@Test
	void backChargeOnAChangeOrderTotalsTheContractsChangeOrders() throws Exception {
		String contractId = doc("VendorContract", "ProjectNo", "VC-105", "VendorContractNo", "060", "VendorChgOrderNo", "00", "VendorName", "Fox Paving",
			"VendorContractType", "Subcontract", "VendorContractAmt", 1000.0).getUniversalID();
		String first = doc("VendorContract", "ProjectNo", "VC-105", "VendorContractNo", "060", "VendorChgOrderNo", "01", "VendorName", "Fox Paving",
			"VendorContractType", "Subcontract", "VendorContractDocID", contractId, "VendorContractAmt", 0.0).getUniversalID();
		doc("VendorContract", "ProjectNo", "VC-105", "VendorContractNo", "060", "VendorChgOrderNo", "02", "VendorName", "Fox Paving",
			"VendorContractType", "Subcontract", "VendorContractDocID", contractId, "VendorContractAmt", 200.0);
		doc("VendorItem", "ProjectNo", "VC-105", "VendorParentDocID", first, "VendorContractDocID", contractId, "VendorChgOrderNo", "01",
			"VendorItemNo", "001", "VendorItemAmt", 300.0);
		Document backCharge = doc("BackCharge", "ProjectNo", "VC-105", "VendorName", "Fox Paving", "VendorDocID", vendor("Fox Paving"), "BackChargeNo", "001",
			"BackChargeDate", new java.util.Date(), "BackChargeDesc", "Curb repair", "Status", "Approved");
		doc("BackChargeItem", "BackChargeDocID", backCharge.getUniversalID(), "LineNo", 1, "ItemDesc", "Curb", "ItemAmt", 250.0);

		assertTrue(ok(post("vendorContract/addBackCharge", "contractUnid", first, "backChargeUnid", backCharge.getUniversalID())).getBoolean("success"));
		assertEquals(50.0, read(first).getItemValueDouble("VendorContractAmt"));
		assertEquals(250.0, read(contractId).getItemValueDouble("VendorChgOrderAmt"));
		assertEquals(1250.0, read(contractId).getItemValueDouble("VendorRevisedAmt"));
	}

	/**
	 * The contract amount is 1000 and its one item is 1000. The pay items must add up to that
	 * amount before the schedule of values is accepted.
	 */
	@Test
	void scheduleOfValuesIsAcceptedWhenItMatchesTheItems() throws Exception {
		Document contract = doc("VendorContract", "ProjectNo", "VC-102", "ProjectDocID", project("VC-102"), "VendorContractNo", "030", "VendorChgOrderNo", "00",
			"VendorName", "Crest Electric", "VendorContractType", "Subcontract", "Status", "Approved", "VendorContractAmt", 1000.0);
		String contractId = contract.getUniversalID();
		doc("VendorItem", "ProjectNo", "VC-102", "VendorParentDocID", contractId, "VendorItemNo", "001", "VendorItemAmt", 1000.0);
		Document payItem = doc("VendorPayItem", "ProjectNo", "VC-102", "VendorParentDocID", contractId, "VendorContractDocID", contractId,
			"VendorPayItemNo", "001", "VendorPayItemDesc", "Rough-in", "VendorPayItemAmt", 600.0);
		// With pay items of only 600, acceptance is refused with status 422 and a message about
		// the unassigned amount.
		var shortOfItems = post("vendorContract/acceptSoV", "unid", contractId, "comments", "ok");
		assertEquals(422, shortOfItems.statusCode());
		assertTrue(shortOfItems.body().contains("does not assign the whole contract amount"), shortOfItems.body());

		doc("VendorPayItem", "ProjectNo", "VC-102", "VendorParentDocID", contractId, "VendorContractDocID", contractId,
			"VendorPayItemNo", "002", "VendorPayItemDesc", "Trim-out", "VendorPayItemAmt", 400.0);
		// A second pay item of 400 brings the total to 1000, and acceptance then marks both the
		// contract and the first pay item Accepted.
		assertTrue(ok(post("vendorContract/acceptSoV", "unid", contractId, "comments", "Matches the bid")).getBoolean("success"));
		assertEquals("Accepted", read(contractId).getItemValueString("VendorSOVStatus"));
		assertEquals("Accepted", read(payItem.getUniversalID()).getItemValueString("VendorSOVStatus"));
		// The whole body of the status answer is compared, so any extra field in it would fail
		// this check.
		assertEquals("{\"SoVStatus\":\"Accepted\"}", ok(fetch("vendorContract/contractSoVStatus?contractDocId=" + contractId)).toString());
	}

	/**
	 * Only the base contract carries VendorSOVStatus, yet the change order, linked to it by
	 * VendorContractDocID, must answer Accepted. A journal made on the 500 T&M change order must
	 * start with a balance of 500 and point back at the change order.
	 */
	@Test
	void changeOrderAnswersForItsContract() throws Exception {
		Document contract = doc("VendorContract", "ProjectNo", "VC-103", "VendorContractNo", "040", "VendorChgOrderNo", "00",
			"VendorName", "Delta Drywall", "VendorContractType", "Subcontract", "VendorSOVStatus", "Accepted");
		Document changeOrder = doc("VendorContract", "ProjectNo", "VC-103", "VendorContractNo", "040", "VendorChgOrderNo", "01",
			"VendorName", "Delta Drywall", "VendorContractType", "Subcontract", "VendorContractDocID", contract.getUniversalID(),
			"VendorContractAmt", 500.0, "TM", "Y", "VendorContractName", "Extra soffits");
		String coId = changeOrder.getUniversalID();

		var created = post("vendorContract/createTmJournal", "contractDocId", coId);
		// The body is given as the failure message, because a failed create leaves no unid to
		// read.
		assertEquals(200, created.statusCode(), created.body());
		Document journal = read(created.body());
		assertEquals(500.0, journal.getItemValueDouble("TMJournalBal"));
		assertEquals(coId, journal.getItemValueString("VendorChgOrderDocID"));

		assertTrue(ok(fetch("vendorContract/isEPaid?contractDocId=" + coId)).getBoolean("ePaid"));
		assertEquals("Accepted", ok(fetch("vendorContract/contractSoVStatus?contractDocId=" + coId)).getString("SoVStatus"));
	}

	/**
	 * A vendor's comments, posted as multipart form fields, mark the contract as ExternalReturned
	 * and store the comments, the signer name and a Declined DocuSignStatus. Once SignStatus is
	 * Signed, the same request is refused with 422.
	 */
	@Test
	void vendorAsksForChangesBeforeSigning() throws Exception {
		Document contract = doc("VendorContract", "ProjectNo", "VC-104", "VendorContractNo", "050", "VendorChgOrderNo", "00",
			"VendorName", "Echo Glazing", "VendorContractType", "Subcontract", "SignStatus", "Ready");
		String[] fields = { "DocID", contract.getUniversalID(), "Comments", "Please fix the retainage clause" };
		assertTrue(json(multipart("vendorContract/requestChangesForSignature", fields)).getBoolean("success"));
		Document saved = read(contract.getUniversalID());
		assertEquals("ExternalReturned", saved.getItemValueString("eAttached"));
		assertEquals("Please fix the retainage clause", saved.getItemValueString("eAttachComments"));
		assertEquals("Pat Manager", saved.getItemValueString("eExternalSigner"));
		assertEquals("Declined", saved.getItemValueString("DocuSignStatus"));

		// Changed directly in the database, so the signed state is the only difference on the
		// second request.
		saved.replaceItemValue("SignStatus", "Signed");
		saved.save();
		var signed = multipart("vendorContract/requestChangesForSignature", fields);
		assertEquals(422, signed.statusCode());
		assertTrue(signed.body().contains("already been signed"), signed.body());
	}

	/**
	 * Posts a partial update as the shipped administrator and checks that no errorMessage comes
	 * back and that the new name is stored.
	 */
	@Test
	void theShippedAdministratorUpdatesAContract() throws Exception {
		String unid = doc("VendorContract", "ProjectNo", "VC-105", "ProjectDocID", project("VC-105"), "VendorContractNo", "060", "VendorChgOrderNo", "00",
			"VendorName", "Fox Roofing", "VendorContractType", "Subcontract", "Status", "Draft").getUniversalID();
		// API is put in front of the endpoint path here, unlike in the fetch and post calls.
		HttpResponse<String> saved = postJsonAsShippedAdministrator(API + "vendorContract", "{\"unid\":\"" + unid + "\",\"vendorContractName\":\"Roofing\"}");
		assertFalse(ok(saved).containsKey("errorMessage"), saved.body());
		assertEquals("Roofing", read(unid).getItemValueString("VendorContractName"));
	}
}
