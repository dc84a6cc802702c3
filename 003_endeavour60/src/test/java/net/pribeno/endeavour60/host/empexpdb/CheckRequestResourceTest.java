/*
 * Works a check request's expense items through the HTTP services: two items are added to a Draft
 * request, one is removed, and an add to a Pending request is refused. After each change the
 * request's Amount is checked as the sum of its items, and each item's CheckRequestDocID as
 * pointing to the request or empty.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's check request: expense items added and removed while it is a draft, its amount their sum. */
class CheckRequestResourceTest extends EmpExpFixture {
	@Test
	void addsAndRemovesExpenseItemsOfADraft() throws Exception {
		employee("CQ-1", "Cora", "Request");
		// Both expense items below reference this project number, so the project is saved first.
		document(database("ProjectDB"), "Project", "ProjectNo", "CQ-P1", "ProjectName", "Cq Tower", "ProjectStatus", "In Progress", "CompanyNo", "01");
		Document request = checkRequest("CQ-1", "Draft", "Description", "March expenses");
		Document lunch = expense("CQ-1", "Site lunch", 12.5, "ProjectNo", "CQ-P1");
		Document parking = expense("CQ-1", "Parking", 30.0, "ProjectNo", "CQ-P1");
		String unid = request.getUniversalID();
		JsonObject added = json(form(SERVICES + "checkRequest/addExpenseItem", "checkRequestUnid", unid,
			"expenseItemUnidList", lunch.getUniversalID() + "," + parking.getUniversalID()));
		assertTrue(added.getBoolean("success"), added.toString());
		Database db = database("EmpExpDB");
		// 12.5 plus 30.0 gives 42.5; removing the lunch later leaves 30.0.
		assertEquals(42.5, db.getDocumentByUNID(unid).getItemValueDouble("Amount"), 0.001);
		assertEquals(request.getItemValueString("DocID"), db.getDocumentByUNID(parking.getUniversalID()).getItemValueString("CheckRequestDocID"));

		// Removal is sent as a GET with the same parameters that adding posts as a form.
		JsonObject removed = json(get(SERVICES + "checkRequest/removeExpenseItem?checkRequestUnid=" + unid + "&expenseItemUnidList=" + lunch.getUniversalID()));
		assertTrue(removed.getBoolean("success"), removed.toString());
		assertEquals(30.0, db.getDocumentByUNID(unid).getItemValueDouble("Amount"), 0.001);
		assertEquals("", db.getDocumentByUNID(lunch.getUniversalID()).getItemValueString("CheckRequestDocID"));

		Document pending = checkRequest("CQ-1", "Pending");
		JsonObject refused = json(form(SERVICES + "checkRequest/addExpenseItem", "checkRequestUnid", pending.getUniversalID(),
			"expenseItemUnidList", lunch.getUniversalID()));
		assertFalse(refused.getBoolean("success"), refused.toString());
		// The refused add leaves the lunch unlinked, as it was after its removal.
		assertEquals("", db.getDocumentByUNID(lunch.getUniversalID()).getItemValueString("CheckRequestDocID"));
	}
}
