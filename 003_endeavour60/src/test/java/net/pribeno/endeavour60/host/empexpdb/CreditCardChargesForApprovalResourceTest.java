package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Pending charges filed under the approver who must act on them. */
class CreditCardChargesForApprovalResourceTest extends EmpExpFixture {
	@Test
	void listsThePendingChargesOfAnApprover() throws Exception {
		Document mine = charge("CCF-1", "Concrete Depot", 720.0);
		Document theirs = charge("CCF-1", "Concrete Depot", 70.0, "ActionResponsible", "CN=Other Approver/O=local");
		JsonArray rows = rows("ccChargeListForApproval?category=" + enc("Test User"));
		assertNotNull(row(rows, mine), rows.toString());
		assertNull(row(rows, theirs));
	}
}
