/*
 * Tests the payments service's sworn-item endpoints. The first test reads the supplier list of one
 * pay app, in item-number order, with amounts and flags worked out per supplier. The second
 * changes a supplier's waiver status and then flags a problem with its waiver. Each test writes
 * its own documents into PaymentDB through helpers inherited from PaymentHost, calls the service
 * over HTTP, and then checks either the JSON rows or the saved document.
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

/** The sworn statement of a pay application (its suppliers and their amounts) and the suppliers' waiver status. */
class SwornItemsResourceTest extends PaymentHost {
	@Test
	void listsThePayAppsSuppliersInOrder() throws Exception {
		// The list is fetched by this id as its category, so the expected two rows rely on no
		// other sworn item carrying the same PayAppDocID.
		String payApp = newId();
		Database db = database("PaymentDB");
		document(db, "SwornItem", "PayAppDocID", payApp, "SwornItemNo", "2", "SwornItemSubName", "Bolt Supply", "SwornItemPrevAmt", 4000.0,
			"SwornItemRequestAmt", 2500.0, "SwornItemFinishAmt", 3500.0, "SubJointCheck", "Yes", "WaiverStatus", "Open");
		// This item is saved after item 2 but has the lower number, so the expected order must
		// come from SwornItemNo and not from save order.
		document(db, "SwornItem", "PayAppDocID", payApp, "SwornItemNo", "1", "SwornItemSubName", "Concrete Mix", "SubJointCheck", "No");
		List<JsonObject> rows = rows("/payments/swornItemList?category=" + payApp);
		assertEquals(List.of("Concrete Mix", "Bolt Supply"), rows.stream().map(r -> r.getString("subName")).toList());
		JsonObject bolts = rows.get(1);
		// The total requested is the previous amount plus the requested amount: 4000 + 2500 =
		// 6500.
		assertEquals(6500.0, bolts.getJsonNumber("totalRequested").doubleValue());
		// The expected balance, 3500, equals this item's SwornItemFinishAmt.
		assertEquals(3500.0, bolts.getJsonNumber("balance").doubleValue());
		// The text item SubJointCheck "Yes" is expected back as a JSON boolean true, and "No" as
		// false.
		assertTrue(bolts.getBoolean("jointCheck"));
		assertEquals(false, rows.get(0).getBoolean("jointCheck"));
		assertEquals("Open", bolts.getString("waiverStatus"));
	}

	@Test
	void changesASuppliersWaiverStatus() throws Exception {
		Document item = document(database("PaymentDB"), "SwornItem", "ProjectNo", key("SW"), "SwornItemNo", "1", "SwornItemSubName", "Bolt Supply",
			"WaiverStatus", "Open");
		// The status change is a GET that names the document by its UNID.
		HttpResponse<String> response = get(SERVICES + "/payments/swornItemList/setWaiverStatus?status=Received&unid=" + item.getUniversalID());
		assertTrue(json(response).getBoolean("success"), response.body());
		Document saved = database("PaymentDB").getDocumentByUNID(item.getUniversalID());
		assertEquals("Received", saved.getItemValueString("WaiverStatus"));
		// Only the presence of WaiverDate is checked, because its value depends on when the call
		// ran.
		assertTrue(saved.hasItem("WaiverDate"));

		// The problem is sent as a form post. The service is expected to set the Yes flag itself
		// and to store the free text as WaiverComment.
		response = form(SERVICES + "/payments/swornItemList/setWaiverProblem", "unid", item.getUniversalID(), "problem", "Wrong amount");
		assertTrue(json(response).getBoolean("success"), response.body());
		saved = database("PaymentDB").getDocumentByUNID(item.getUniversalID());
		assertEquals("Yes", saved.getItemValueString("WaiverProblem"));
		assertEquals("Wrong amount", saved.getItemValueString("WaiverComment"));
	}
}
