/*
 * Creates an approved and a draft contract on one project. It checks that the by-status list puts
 * a status category row before each contract, with Approved first, and that the contract number,
 * revised amount, sign status and vendor are mapped.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** A project's vendor contracts under their approval status. */
class VendorContractsByStatusResourceTest extends ContractDBTest {
	@Test
	void contractsAreListedUnderTheirStatus() throws Exception {
		doc("VendorContract", "ProjectNo", "VS-620", "VendorContractNo", "300", "VendorChgOrderNo", "00", "VendorName", "Orca Steel",
			"Status", "Approved", "VendorRevisedAmt", 90000.0, "SignStatus", "Ready");
		doc("VendorContract", "ProjectNo", "VS-620", "VendorContractNo", "301", "VendorChgOrderNo", "00", "VendorName", "Pine Millwork",
			"Status", "Draft");
		JsonArray rows = (JsonArray)structure(fetch("vendorContractList/byStatus?projectNo=VS-620"));
		// Four rows: the Approved heading, contract 300, the Draft heading, contract 301.
		assertEquals(4, rows.size());
		assertEquals("Approved", rows.getJsonObject(0).getString("status"));
		var approved = rows.getJsonObject(1);
		assertEquals("300", approved.getString("contractNo"));
		// The amount comes from VendorRevisedAmt.
		assertEquals(90000.0, approved.getJsonNumber("amount").doubleValue());
		assertEquals("Ready", approved.getString("signStatus"));
		assertEquals("Draft", rows.getJsonObject(2).getString("status"));
		assertEquals("Pine Millwork", rows.getJsonObject(3).getString("vendor"));
	}
}
