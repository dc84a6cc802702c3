/*
 * Checks that the pending list, read by a person with the ExpenseAdmin menu right, shows pending
 * and submitted charges with their amounts and leaves out drafts. The same list read by the
 * default caller leaves out even the pending charge.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Charges pending approval: every card holder's for an expense administrator, none for others. */
class CreditCardChargesPendingResourceTest extends EmpExpFixture {
	@Test
	void anExpenseAdministratorSeesAllPendingCharges() throws Exception {
		Document pending = charge("CCP-1", "Steel Supply", 950.0);
		Document draft = charge("CCP-1", "Steel Supply", 10.0, "Status", "Draft");
		Document submitted = charge("CCP-1", "Steel Supply", 95.0, "Status", "Proposed");
		// person creates a directory entry and employee with the ExpenseAdmin right, and rowsAs
		// reads the list under that name.
		JsonArray rows = rowsAs(person("CCP-ADM", "ExpenseAdmin"), "ccChargeListPending");
		assertNotNull(row(rows, pending), rows.toString());
		assertEquals(950.0, row(rows, pending).getJsonNumber("amount").doubleValue());
		assertNull(row(rows, draft));
		assertNotNull(row(rows, submitted), "submitted, awaiting its first approval");
		// rows() calls without a named person, and that caller has no ExpenseAdmin right, so the
		// list must not show the charge.
		assertNull(row(rows("ccChargeListPending"), pending), "not for someone without the menu right");
	}
}
