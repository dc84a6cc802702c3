/*
 * Checks that expenseList filtered by category returns only that employee's items. One item is
 * made for EX-1 and one for EX-2, and only the EX-1 item comes back, with its Category field as
 * expenseCategory and its amount.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An employee's expense items. */
class ExpensesResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesExpenseItems() throws Exception {
		Document item = expense("EX-1", "Hotel parking", 18.0, "Category", "Parking");
		expense("EX-2", "Someone else", 1.0);
		JsonArray rows = rows("expenseList?category=EX-1");
		assertEquals(1, rows.size(), rows.toString());
		JsonObject row = row(rows, item);
		assertEquals("Parking", row.getString("expenseCategory"));
		assertEquals(18.0, row.getJsonNumber("amount").doubleValue());
	}
}
