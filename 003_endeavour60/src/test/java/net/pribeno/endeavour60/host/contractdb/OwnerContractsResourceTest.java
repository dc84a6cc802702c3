/*
 * Checks that a project's owner contracts come back under a phase category row, with each
 * contract's amount placed by its status and type.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's owner contracts under their phase (a category row, then its contracts, their amounts by kind: proposed or approved, contract or change order). */
class OwnerContractsResourceTest extends ContractDBTest {
	@Test
	void contractsAreListedByPhase() throws Exception {
		doc("OwnerContract", "ProjectNo", "OC-751", "OwnerPhaseNo", "001", "OwnerPhaseName", "Podium", "OwnerContractNo", "000",
			"OwnerContractType", "Original Contract", "Status", "Approved", "OwnerContractAmt", 90000.0);
		JsonArray rows = (JsonArray)structure(fetch("ownerContractList?projectNo=OC-751"));
		assertEquals(2, rows.size());
		assertEquals(true, rows.getJsonObject(0).getBoolean("category"));
		JsonObject row = rows.getJsonObject(1);
		// The phase label joins the phase number and name with a space.
		assertEquals("001 Podium", row.getString("phase"));
		assertEquals("000", row.getString("contractNo"));
		// The approved original contract of 90000 counts as both approved and contract amount,
		// leaving the proposed and change order amounts at 0.
		assertEquals(90000.0, row.getJsonNumber("approvedAmount").doubleValue());
		assertEquals(0.0, row.getJsonNumber("proposedAmount").doubleValue());
		assertEquals(90000.0, row.getJsonNumber("contractAmount").doubleValue());
		assertEquals(0.0, row.getJsonNumber("changeOrderAmount").doubleValue());
	}
}
