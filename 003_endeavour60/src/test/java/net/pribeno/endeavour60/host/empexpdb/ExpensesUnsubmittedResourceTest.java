/*
 * Checks that the unsubmitted list keeps draft items and drops the rest. Two items are made for
 * one employee: one left as the helper creates it and one given Status "Pending".
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's expense items not yet submitted. */
class ExpensesUnsubmittedResourceTest extends EmpExpFixture {
	@Test
	void listsDraftItemsOnly() throws Exception {
		Document draft = expense("EU-1", "Safety boots", 120.0);
		Document pending = expense("EU-1", "Gloves", 15.0, "Status", "Pending");
		JsonArray rows = rows("expenseList/unsubmitted?category=EU-1");
		assertEquals(120.0, row(rows, draft).getJsonNumber("amount").doubleValue(), rows.toString());
		// row yields null for a document not in the list, so null here means the Pending item was
		// left out.
		assertNull(row(rows, pending));
	}
}
