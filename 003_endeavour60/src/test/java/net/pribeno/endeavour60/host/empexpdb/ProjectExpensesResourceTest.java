/*
 * Checks projectExpenses filtered by project number. The item and the charge of PE-2024-1 show
 * with their amounts, and the item of PE-2024-2 is left out. The charge is filed under its card
 * holder's name rather than the employee id it was made with.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The expense items and card charges of a project, by employee. */
class ProjectExpensesResourceTest extends EmpExpFixture {
	@Test
	void listsAProjectsItemsUnderTheirEmployee() throws Exception {
		Document item = expense("PE-1", "Survey stakes", 42.0, "ProjectNo", "PE-2024-1");
		Document charge = charge("PE-1", "Rental Yard", 310.0, "ProjectNo", "PE-2024-1");
		expense("PE-1", "Other project", 5.0, "ProjectNo", "PE-2024-2");
		JsonArray rows = rows("projectExpenses?category=PE-2024-1");
		assertEquals(42.0, row(rows, item).getJsonNumber("amount").doubleValue(), rows.toString());
		assertEquals(310.0, row(rows, charge).getJsonNumber("amount").doubleValue());
		assertNotNull(row(rows, "employee", "CN=Card Holder/O=local"), "the charge is filed under its card holder");
		// The four rows are two employee rows plus the two items of PE-2024-1.
		assertEquals(4, rows.size(), "two employees, one row each");
	}
}
