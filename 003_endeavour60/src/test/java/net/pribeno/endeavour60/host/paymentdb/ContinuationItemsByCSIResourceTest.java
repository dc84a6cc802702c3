/*
 * Checks one pay app's by-CSI list, where category rows name each CSI category and line rows
 * follow them.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** A pay application's lines grouped under their CSI categories. */
class ContinuationItemsByCSIResourceTest extends PaymentHost {
	@Test
	void groupsThePayAppsLinesByCsiCategory() throws Exception {
		String payApp = newId();
		Database db = database("PaymentDB");
		document(db, "ContinueItem", "PayAppDocID", payApp, "CsiCategory", "09 Finishes", "ContinueItemNo", "3", "ContinueItemDesc", "Paint",
			"ContinueItemAmt", 1200.0, "ContinueItemWorkDoneAmt", 300.0);
		document(db, "ContinueItem", "PayAppDocID", payApp, "CsiCategory", "03 Concrete", "ContinueItemNo", "1", "ContinueItemDesc", "Footings",
			"ContinueItemAmt", 5000.0, "ContinueItemWorkDoneAmt", 2500.0);
		List<JsonObject> all = list("/payments/continueItemList/byCsiCategory?category=" + payApp).getValuesAs(JsonObject.class);
		// Category rows carry category set to true and come in category order, 03 before 09,
		// although the lines were saved the other way round.
		assertEquals(List.of("03 Concrete", "09 Finishes"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("csiCategory")).toList());
		List<JsonObject> rows = rows("/payments/continueItemList/byCsiCategory?category=" + payApp);
		// Line rows follow their categories, so Footings under 03 comes before Paint.
		assertEquals(List.of("Footings", "Paint"), rows.stream().map(r -> r.getString("description")).toList());
		// workThisPeriod comes from ContinueItemWorkDoneAmt, and payAppItem comes from
		// ContinueItemNo.
		assertEquals(2500.0, rows.get(0).getJsonNumber("workThisPeriod").doubleValue());
		assertEquals("3", rows.get(1).getString("payAppItem"));
	}
}
