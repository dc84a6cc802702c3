package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The CCRs of a project in number order, with phase, status, owner status and amounts. */
class CcrsFlatResourceTest extends ContractDBTest {
	@Test
	void ccrsOfAProjectAreListedByNumber() throws Exception {
		doc("CCR", "ProjectNo", "CF-620", "CCRNo", "002", "CCRName", "Canopy", "OwnerPhaseNo", "01", "OwnerPhaseName", "Shell", "Status", "Draft",
			"CCRAmt", 300.0);
		doc("CCR", "ProjectNo", "CF-620", "CCRNo", "001", "CCRName", "Site lighting", "CCRDesc", "Pole lights", "OwnerPhaseNo", "01", "OwnerPhaseName", "Shell",
			"Status", "Approved", "CCROwnerStatus", "Approved", "CCRType", "Owner", "OwnerContractNo", "OC-1", "CCRBuyoutAuthorized", "Y",
			"CCRAmt", 1200.0, "CCREstimateAmt", 1000.0, "CCRCommittedAmt", 800.0, "CCRBalanceAmt", 200.0);
		var rows = structure(fetch("ccrList?projectNo=CF-620")).asJsonArray();
		assertEquals(2, rows.size());
		var first = rows.getJsonObject(0);
		assertEquals("001", first.getString("ccrNo"));
		assertEquals("Site lighting", first.getString("name"));
		assertEquals("01 Shell", first.getString("phase"));
		assertEquals("Approved", first.getString("ownerStatus"));
		assertEquals("OC-1", first.getString("ownerContractNo"));
		assertEquals(true, first.getBoolean("buyoutAuthorized"));
		assertEquals(1200.0, first.getJsonNumber("amount").doubleValue());
		assertEquals(200.0, first.getJsonNumber("balanceAmount").doubleValue());
		assertEquals("Canopy", rows.getJsonObject(1).getString("name"));
	}
}
