/*
 * Checks that a pay app's continue-item list returns its lines sorted by item number, with the
 * stored amounts mapped to named fields.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The schedule of values of one vendor pay application, in line order, with the amounts its items hold. */
class ContinueItemsResourceTest extends PaymentHost {
	@Test
	void listsThePayAppsLinesInOrder() throws Exception {
		String payApp = newId();
		Database db = database("PaymentDB");
		document(db, "ContinueItem", "PayAppDocID", payApp, "ContinueItemNo", "2", "ContinueItemDesc", "Framing", "ContinueItemAmt", 8000.0,
			"ContinueItemTotalWorkDoneAmt", 4500.0, "ContinueItemBalanceToFinishAmt", 3500.0, "ContinueItemRetainageAmt", 450.0);
		// Item 1 is saved after item 2 yet expected first, so the order comes from ContinueItemNo;
		// it has no amounts and is still listed.
		document(db, "ContinueItem", "PayAppDocID", payApp, "ContinueItemNo", "1", "ContinueItemDesc", "Mobilization");
		// This line has the same item number under another pay app, and the category must keep it
		// out.
		document(db, "ContinueItem", "PayAppDocID", key("PA"), "ContinueItemNo", "1", "ContinueItemDesc", "Other pay app");
		List<JsonObject> rows = rows("/payments/continueItemList?category=" + payApp);
		assertEquals(List.of("Mobilization", "Framing"), rows.stream().map(r -> r.getString("description")).toList());
		JsonObject framing = rows.get(1);
		// ContinueItemAmt becomes scheduledValue, and the total-work-done, balance and retainage
		// items become totalWorkDone, balance and retainage.
		assertEquals(8000.0, framing.getJsonNumber("scheduledValue").doubleValue());
		assertEquals(4500.0, framing.getJsonNumber("totalWorkDone").doubleValue());
		assertEquals(3500.0, framing.getJsonNumber("balance").doubleValue());
		assertEquals(450.0, framing.getJsonNumber("retainage").doubleValue());
	}
}
