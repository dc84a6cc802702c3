/*
 * Checks that a holder's draft list shows a charge set to Draft with that status and leaves out
 * the same holder's charge in the fixture's default status.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A card holder's charges still in draft. */
class CreditCardChargesDraftResourceTest extends EmpExpFixture {
	@Test
	void listsTheHoldersDraftChargesOnly() throws Exception {
		Document draft = charge("CCD-1", "Lumber Yard", 88.0, "Status", "Draft");
		// Without a Status item the fixture saves the charge as Pending, so this row must be
		// absent from the draft list.
		Document pending = charge("CCD-1", "Lumber Yard", 12.0);
		JsonArray rows = rows("ccChargeListDraft?category=CCD-1");
		assertNotNull(row(rows, draft), rows.toString());
		assertEquals("Draft", row(rows, draft).getString("status"));
		assertNull(row(rows, pending));
	}
}
