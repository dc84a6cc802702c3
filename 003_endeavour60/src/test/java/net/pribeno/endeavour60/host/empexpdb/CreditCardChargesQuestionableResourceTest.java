/*
 * Checks that the questionable list, read by an expense administrator, marks a Questionable charge
 * as such and leaves out a charge whose OutOfPolicy is None.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Charges the policy check found questionable, for an expense administrator. */
class CreditCardChargesQuestionableResourceTest extends EmpExpFixture {
	@Test
	void listsQuestionableCharges() throws Exception {
		Document questionable = charge("CCQ-1", "Casino Buffet", 240.0, "OutOfPolicy", "Questionable");
		// Same holder and a different OutOfPolicy value, so its absence shows the filter is on
		// OutOfPolicy alone.
		Document fine = charge("CCQ-1", "Hardware Store", 24.0, "OutOfPolicy", "None");
		JsonArray rows = rowsAs(person("CCQ-ADM", "ExpenseAdmin"), "ccChargeListQuestionable");
		assertNotNull(row(rows, questionable), rows.toString());
		assertTrue(row(rows, questionable).getBoolean("questionable"));
		assertNull(row(rows, fine));
	}
}
