/*
 * Checks that ccrList for a project returns its CCRs sorted by CCR number. The phase number and
 * name are joined into one phase string, a "Y" buyout authorization comes back as true, and the
 * balance amount is included.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The CCRs of a project in number order, with phase, status, owner status and amounts. */
class CcrsFlatResourceTest extends ContractDBTest {
	@Test
	void ccrsOfAProjectAreListedByNumber() throws Exception {
		doc("CCR", "ProjectNo", "CF-620", "CCRNo", "002", "CCRName", "Canopy");
		// This CCR is saved second but numbered 001, so the first row shows sorting by number.
		doc("CCR", "ProjectNo", "CF-620", "CCRNo", "001", "OwnerPhaseNo", "01", "OwnerPhaseName", "Shell", "CCRBuyoutAuthorized", "Y",
			"CCRBalanceAmt", 200.0);
		var rows = structure(fetch("ccrList?projectNo=CF-620")).asJsonArray();
		assertEquals(2, rows.size());
		var first = rows.getJsonObject(0);
		assertEquals("001", first.getString("ccrNo"));
		assertEquals("01 Shell", first.getString("phase"));
		assertEquals(true, first.getBoolean("buyoutAuthorized"));
		assertEquals(200.0, first.getJsonNumber("balanceAmount").doubleValue());
		// The CCR with no phase or amounts is still listed.
		assertEquals("Canopy", rows.getJsonObject(1).getString("name"));
	}
}
