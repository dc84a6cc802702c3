/*
 * Checks that a project's owner contracts come back grouped by type, Change Order first, each type
 * row followed by its contracts with their amounts split by kind.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's owner contracts under their type (change orders, the original contract), with their amounts by kind. */
class OwnerContractsByPhaseResourceTest extends ContractDBTest {
	@Test
	void contractsAreListedByType() throws Exception {
		doc("OwnerContract", "ProjectNo", "OC-752", "OwnerContractNo", "000", "OwnerContractType", "Original Contract",
			"Status", "Approved", "OwnerContractAmt", 90000.0);
		doc("OwnerContract", "ProjectNo", "OC-752", "OwnerContractNo", "001", "OwnerContractType", "Change Order",
			"Status", "Draft", "OwnerContractAmt", 2500.0);
		// Two contracts are expected to give four rows: a type row, the change order, a type row,
		// then the original contract.
		JsonArray rows = (JsonArray)structure(fetch("ownerContractList/byPhase?projectNo=OC-752"));
		assertEquals(4, rows.size());
		assertEquals("Change Order", rows.getJsonObject(0).getString("type"));
		JsonObject change = rows.getJsonObject(1);
		assertEquals("001", change.getString("ownerContractNo"));
		// The draft change order counts its 2500 as proposed and as change order amount, while its
		// approved total stays 0.
		assertEquals(2500.0, change.getJsonNumber("proposedAmt").doubleValue());
		assertEquals(2500.0, change.getJsonNumber("chgOrderAmt").doubleValue());
		assertEquals(0.0, change.getJsonNumber("approvedTotal").doubleValue());
		assertEquals("Original Contract", rows.getJsonObject(2).getString("type"));
		// The approved original contract's 90000 shows in approvedTotal.
		assertEquals(90000.0, rows.getJsonObject(3).getJsonNumber("approvedTotal").doubleValue());
	}
}
