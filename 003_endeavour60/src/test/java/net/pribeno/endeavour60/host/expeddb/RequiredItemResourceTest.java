/*
 * Tests the required-item endpoints of the expediting database. Each workflow step writes a
 * transaction document into the transaction database and updates the item in the expediting
 * database. One test follows a submittal through receipt with a file, approval with notes and
 * rejection, then reads the transaction list of the parent item. Other tests set close-out
 * printing options on several items, record a close-out problem, enforce the order in which
 * transaction types may follow one another, and undo the last transaction.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A required item (submittal) through its workflow: the vendor's submittal received with its file (listed with the transaction), approved (with notes:
 * approved as noted), rejected. */
class RequiredItemResourceTest extends ExpedHost {
	@Test
	void takesASubmittalThroughApproval() throws Exception {
		String project = csiProject("RQI");
		Document beams = expItem(project, "Steel beams", "MaterialArea", "Main", "MaterialSection", "05 12 00 Structural Steel Framing");
		Document drawings = reqItem(beams, "1", "Shop drawings", "ImpactLeadTime", "Yes", "ReqItemStatus", "Awaiting Submit");
		Document calcs = reqItem(beams, "2", "Calculations", "ReqItemStatus", "Awaiting Submit");
		JsonObject read = json(get(SERVICES + "/expediting/reqItem/get?unid=" + drawings.getUniversalID()));
		assertEquals("Shop drawings", read.getString("description"));
		// The item is named by UNID and one file is sent. The unid in the response is the new
		// transaction, not the item.
		HttpResponse<String> response = multipartAs(USER, "/expediting/reqItem/sendSubmittal", "unid", drawings.getUniversalID(), "annotation", "Rev 0",
			"file=drawings.pdf", "%PDF-1.4 shop drawings");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document received = extrans().getDocumentByUNID(json(response).getString("unid"));
		assertEquals("Received", received.getItemValueString("TransItemType"));
		assertEquals("Rev 0", received.getItemValueString("TransItemAnnotation"));
		assertEquals(java.util.List.of("drawings.pdf"), received.getAttachmentNames());
		// Sending a submittal moves the item's status to Awaiting Receipt.
		assertEquals("Awaiting Receipt", exped().getDocumentByUNID(drawings.getUniversalID()).getItemValueString("ReqItemStatus"));

		response = multipartAs(USER, "/expediting/reqItem/approve", "unid", drawings.getUniversalID(), "annotation", "Revise connection at grid B");
		assertTrue(json(response).getBoolean("success"), response.body());
		// Approving with an annotation stores the status code AAN.
		assertEquals("AAN", exped().getDocumentByUNID(drawings.getUniversalID()).getItemValueString("ReqItemStatus"));
		response = multipartAs(USER, "/expediting/reqItem/reject", "unid", calcs.getUniversalID(), "annotation", "Missing stamp");
		assertTrue(json(response).getBoolean("success"), response.body());
		assertEquals("Rejected", exped().getDocumentByUNID(calcs.getUniversalID()).getItemValueString("ReqItemStatus"));
		// Transactions are listed with the parent item's DocID as the category. Three are
		// expected, one per step: receipt, approval and rejection.
		java.util.List<JsonObject> transactions = rows("/expediting/transactionList?category=" + beams.getItemValueString("DocID"));
		assertEquals(3, transactions.size());
		// Only the received transaction carries the file, so it is picked out by its type.
		JsonObject withFile = transactions.stream().filter(t -> "Received".equals(t.getString("transItemType"))).findFirst().orElseThrow();
		assertTrue(withFile.getBoolean("attachments"), withFile.toString());
		// attachmentFiles is a single string holding the file name.
		assertEquals("drawings.pdf", withFile.getString("attachmentFiles"));
	}

	/** The close-out book's printing option (cover sheet or not) set on several required items at once. */
	@Test
	void setsTheCloseOutPrintingOption() throws Exception {
		Document beams = expItem(csiProject("RQC"), "Steel beams");
		Document manual = reqItem(beams, "1", "O&M manual"), warranty = reqItem(beams, "2", "Warranty");
		// unidList is one comma-separated string of item UNIDs.
		HttpResponse<String> response = form(SERVICES + "/expediting/reqItem/setCloseOutPrintingOption", "unidList",
			manual.getUniversalID() + "," + warranty.getUniversalID(), "coverOption", "Cover_Only");
		assertTrue(json(response).getBoolean("success"), response.body());
		// Cover_Only is stored as the code O. Checking the second UNID shows that later items in
		// the list are updated too, not only the first.
		assertEquals("O", exped().getDocumentByUNID(warranty.getUniversalID()).getItemValueString("CloseCoverOption"));
	}

	/** A problem reported with a comment is recorded once in the close-out history. */
	@Test
	void recordsACloseOutProblemOnce() throws Exception {
		Document manual = reqItem(expItem(csiProject("RQP"), "Steel beams"), "1", "O&M manual");
		HttpResponse<String> response = form(SERVICES + "/expediting/reqItem/updateCloseDisposition", "unid", manual.getUniversalID(), "action", "Problem",
			"comments", "Pages missing");
		assertTrue(json(response).getBoolean("success"), response.body());
		// The history item holds exactly one Problem entry.
		assertEquals(java.util.List.of("Problem"), exped().getDocumentByUNID(manual.getUniversalID()).getItemValue("CloseHistoryDisposition"));
	}

	/** A transaction must follow the item's last action; a first submittal goes to the project's architect under the next submittal number. */
	@Test
	void createsTransactionsInTheirOrder() throws Exception {
		// With four digits, the first submittal number is zero-padded to 0001.
		references("ExpedDB", "SubmittalNumberDigits", "4");
		String architect = newId(), project = csiProject("RQT", "ProjectArchDocID", architect);
		document(database("OrgDB"), "Organization", "CompanyName", "Harbor Architects " + project, "DocID", architect, "Status", "Active");
		// The item starts with Accepted as its last action.
		Document drawings = reqItem(expItem(project, "Steel beams", "MaterialArea", "Main"), "1", "Shop drawings", "TransactionAction", "Accepted");
		String docId = drawings.getItemValueString("DocID"), valid = "/expediting/reqItem/isValidForCreateTransaction?unid=" + drawings.getUniversalID();
		// After Accepted, Received is not a valid next type, while Submitted is.
		assertFalse(json(get(SERVICES + valid + "&type=Received")).getBoolean("success"));
		assertTrue(json(get(SERVICES + valid + "&type=Submitted")).getBoolean("success"));
		HttpResponse<String> response = multipartAs(USER, "/expediting/reqItem/createTransaction", "reqItemId", docId, "type", "Approved");
		// The error lists the types an item must be at before Approved, and Accepted is not among
		// them.
		assertTrue(response.body().contains("Before being set to Approved, this Required Item must first be one of the following: Submitted, AAN, Rejected"),
			response.body());
		response = multipartAs(USER, "/expediting/reqItem/createTransaction", "reqItemId", docId, "type", "Submitted", "annotation", "For review");
		assertTrue(json(response).getBoolean("success"), response.body());
		Document submitted = extrans().getDocumentByUNID(json(response).getString("unid"));
		// TransmitTo holds the name of the organization that the project's ProjectArchDocID points
		// to.
		assertEquals("Harbor Architects " + project, submitted.getItemValueString("TransmitTo"));
		assertEquals("0001", submitted.getItemValueString("TransRefNo"));
	}

	/** Undoing a required item's last transaction voids it and puts the item back at the transaction before. */
	@Test
	void undoesTheLastTransaction() throws Exception {
		Document drawings = reqItem(expItem(csiProject("RQU"), "Steel beams", "MaterialArea", "Main"), "1", "Shop drawings");
		String docId = drawings.getItemValueString("DocID");
		HttpResponse<String> received = multipartAs(USER, "/expediting/reqItem/createTransaction", "reqItemId", docId, "type", "Received");
		assertTrue(json(received).getBoolean("success"), received.body());
		HttpResponse<String> accepted = multipartAs(USER, "/expediting/reqItem/createTransaction", "reqItemId", docId, "type", "Accepted");
		assertTrue(json(accepted).getBoolean("success"), accepted.body());
		assertEquals("Accepted", exped().getDocumentByUNID(drawings.getUniversalID()).getItemValueString("TransactionAction"));
		// reqItemIdList takes UNIDs, whereas createTransaction takes the item's DocID.
		HttpResponse<String> response = form(SERVICES + "/expediting/reqItem/undoLastTransaction", "reqItemIdList", drawings.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		// The undone transaction's form becomes Void, the earlier one keeps TransItem, and the
		// item's last action returns to Received.
		assertEquals("Void", extrans().getDocumentByUNID(json(accepted).getString("unid")).getItemValueString("Form"));
		assertEquals("TransItem", extrans().getDocumentByUNID(json(received).getString("unid")).getItemValueString("Form"));
		assertEquals("Received", exped().getDocumentByUNID(drawings.getUniversalID()).getItemValueString("TransactionAction"));
	}
}
