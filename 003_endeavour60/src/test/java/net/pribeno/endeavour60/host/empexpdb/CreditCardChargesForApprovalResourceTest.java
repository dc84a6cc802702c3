/*
 * Checks that the approval list filed under an approver holds that approver's pending and
 * submitted charges. It also checks that a charge assigned to another approver is left out.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Submitted and pending charges filed under the approver who must act on them. */
class CreditCardChargesForApprovalResourceTest extends EmpExpFixture {
	@Test
	void listsThePendingChargesOfAnApprover() throws Exception {
		// The fixture defaults make this charge Pending with USER as ActionResponsible.
		Document mine = charge("CCF-1", "Concrete Depot", 720.0);
		Document submitted = charge("CCF-1", "Concrete Depot", 72.0, "Status", "Proposed");
		// Only ActionResponsible differs from the first charge, so its absence shows the list is
		// filed by the responsible approver.
		Document theirs = charge("CCF-1", "Concrete Depot", 70.0, "ActionResponsible", "CN=Other Approver/O=local");
		JsonArray rows = rows("ccChargeListForApproval?category=" + enc("Test User"));
		assertNotNull(row(rows, mine), rows.toString());
		assertNotNull(row(rows, submitted), "submitted, awaiting its first approval");
		assertNull(row(rows, theirs));
	}
}
