/*
 * Checks monthlyReportItemList filtered by a report DocID. An expense and a card charge both
 * linked to MR-MI-1 appear with their item categories, Meals for the expense and Hotel for the
 * charge. The list also holds category rows, marked by a true category flag.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The items of a monthly report, by category. */
class MonthlyReportItemsResourceTest extends EmpExpFixture {
	@Test
	void listsTheItemsOfAReport() throws Exception {
		Document item = expense("MI-1", "Crew lunch", 56.4, "MonthlyReportDocID", "MR-MI-1");
		Document charge = charge("MI-1", "Grand Hotel", 412.5, "MonthlyReportDocID", "MR-MI-1");
		JsonArray rows = rows("monthlyReportItemList?category=MR-MI-1");
		assertEquals("Meals", row(rows, item).getString("itemCategory"), rows.toString());
		assertEquals(412.5, row(rows, charge).getJsonNumber("amount").doubleValue());
		assertEquals("Hotel", row(rows, charge).getString("itemCategory"));
		assertTrue(rows.stream().anyMatch(r -> r.asJsonObject().getBoolean("category")), "category rows as well");
	}
}
