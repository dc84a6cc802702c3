/*
 * Checks that a holder's charge list computes per-row coding flags. A charge with a project is
 * coded for accounting but not fully coded without a receipt, and a charge with an empty project
 * is not coded for accounting. Each holder's list holds only that holder's charges.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The charges of a card holder; coding state computed per row. */
class CreditCardChargesResourceTest extends EmpExpFixture {
	@Test
	void listsAnEmployeesChargesWithTheirCoding() throws Exception {
		Document hotel = charge("CC-1", "Grand Hotel", 412.5);
		// An empty ProjectNo overrides the fixture's default project, which is what
		// codedAccounting is checked against.
		Document other = charge("CC-2", "Fuel Stop", 61.2, "ProjectNo", "");
		JsonArray rows = rows("ccChargeList?category=CC-1");
		JsonObject row = row(rows, hotel);
		assertNotNull(row, rows.toString());
		// projectText comes from the fixture's default ProjectNo.
		assertEquals("1917-026", row.getString("projectText"));
		assertTrue(row.getBoolean("codedAccounting"));
		assertFalse(row.getBoolean("coded"), "no receipt yet");
		// The CC-2 charge is read from its own category below, since the CC-1 list must not
		// include it.
		assertNull(row(rows, other));
		JsonObject fuel = row(rows("ccChargeList?category=CC-2"), other);
		assertFalse(fuel.getBoolean("codedAccounting"), "no project");
	}
}
