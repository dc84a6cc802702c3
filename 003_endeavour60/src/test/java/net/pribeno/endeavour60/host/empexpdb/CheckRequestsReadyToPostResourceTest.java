/*
 * Drives a check request from Draft to final approval through the HTTP services and checks the
 * ready-to-post list an expense administrator sees. An approval reference names the test user as
 * the level 1 approver, an expense item is added, and the request is submitted and then approved.
 * Only after approval does it appear, with upload flag 1 and the item's 12.5 amount.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Check requests approved and flagged for upload (final approval flags them), for an expense administrator. */
class CheckRequestsReadyToPostResourceTest extends EmpExpFixture {
	@Test
	void listsTheRequestsThatFinalApprovalFlagsForUpload() throws Exception {
		employee("CT-1", "Cal", "Post");
		document(database("ProjectDB"), "Project", "ProjectNo", "CT-P1", "ProjectName", "Ct Tower", "ProjectStatus", "In Progress", "CompanyNo", "01");
		// Naming the test user as the level 1 approver lets the same session approve the request
		// it submitted.
		references("EmpExpDB", "CheckRequestApproval", List.of("1"), "CheckRequestApproval-1", List.of(USER));
		Document request = checkRequest("CT-1", "Draft", "Description", "March expenses");
		Document lunch = expense("CT-1", "Site lunch", 12.5, "ProjectNo", "CT-P1", "CompanyNo", "01");
		String unid = request.getUniversalID();
		assertTrue(json(form(SERVICES + "checkRequest/addExpenseItem", "checkRequestUnid", unid, "expenseItemUnidList", lunch.getUniversalID()))
			.getBoolean("success"));
		JsonObject submitted = json(form(SERVICES + "checkRequest/submitSelected", "unidList", unid));
		assertTrue(submitted.getBoolean("success"), submitted.toString());
		String admin = person("CT-ADM", "ExpenseAdmin");
		assertNull(row(rowsAs(admin, "checkRequestListReadyToPost"), request), "not yet approved");
		JsonObject approved = json(form(SERVICES + "checkRequest/approveSelected", "unidList", unid));
		assertTrue(approved.getBoolean("success"), approved.toString());

		// A request saved with upload flag 2 is expected to stay off the list, unlike the one at
		// flag 1.
		Document uploaded = checkRequest("CT-1", "Approved", "UploadFlag", 2);
		JsonArray rows = rowsAs(admin, "checkRequestListReadyToPost");
		JsonObject row = row(rows, request);
		assertEquals(1, row.getInt("uploadFlag"), rows.toString());
		assertEquals(12.5, row.getJsonNumber("amount").doubleValue());
		assertNull(row(rows, uploaded));
	}
}
