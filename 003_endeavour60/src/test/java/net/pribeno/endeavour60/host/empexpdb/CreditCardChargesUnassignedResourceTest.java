/*
 * Checks that the unassigned list, read by an expense administrator, shows a charge with an empty
 * employee id and leaves out a charge that has one.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Charges of cards no employee holds, for an expense administrator. */
class CreditCardChargesUnassignedResourceTest extends EmpExpFixture {
	@Test
	void listsChargesWithoutAnEmployee() throws Exception {
		// An empty EmployeeID stands for a card no employee holds.
		Document unassigned = charge("", "Unknown Card Shop", 19.99);
		Document assigned = charge("CCU-1", "Known Card Shop", 19.99);
		JsonArray rows = rowsAs(person("CCU-ADM", "ExpenseAdmin"), "ccChargeListUnassigned");
		assertNotNull(row(rows, unassigned), rows.toString());
		assertNull(row(rows, assigned));
	}
}
