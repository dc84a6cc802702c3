/*
 * Saves Pending, Proposed and Approved check requests, checks which of them reach the pending list
 * of a person given ExpenseAdmin, and checks that the default user does not see the pending one.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Check requests pending approval, for an expense administrator. */
class CheckRequestsPendingResourceTest extends EmpExpFixture {
	@Test
	void anExpenseAdministratorSeesPendingRequests() throws Exception {
		Document pending = checkRequest("CP-1", "Pending");
		Document proposed = checkRequest("CP-1", "Proposed");
		Document approved = checkRequest("CP-1", "Approved");
		// rowsAs reads the list as the person just made; the last assertion reads it as the
		// default user instead.
		JsonArray rows = rowsAs(person("CP-ADM", "ExpenseAdmin"), "checkRequestListPending");
		assertNotNull(row(rows, pending), rows.toString());
		assertNotNull(row(rows, proposed), "submitted, awaiting its first approval");
		assertNull(row(rows, approved));
		assertNull(row(rows("checkRequestListPending"), pending), "not for someone without the menu right");
	}
}
