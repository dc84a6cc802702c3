/*
 * Creates two contracts of one vendor and checks that the vendor's list, keyed by the vendor
 * document's ID, holds only the contract on a project in progress.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** A vendor's contracts on projects in progress. */
class VendorContractsForVendorResourceTest extends ContractDBTest {
	@Test
	void contractsOfProjectsInProgressAreListed() throws Exception {
		String vendor = vendor("Vale Drywall");
		// Only VF-670 gets a project document, and contract 801 on VF-671 must not be listed.
		project("VF-670");
		doc("VendorContract", "ProjectNo", "VF-670", "VendorContractNo", "800", "VendorChgOrderNo", "00", "VendorDocID", vendor, "VendorName", "Vale Drywall",
			"VendorRevisedAmt", 55000.0);
		doc("VendorContract", "ProjectNo", "VF-671", "VendorContractNo", "801", "VendorChgOrderNo", "00", "VendorDocID", vendor, "VendorName", "Vale Drywall");
		JsonArray rows = (JsonArray)structure(fetch("vendorContractForVendorList?category=" + vendor));
		assertEquals(1, rows.size());
		assertEquals("800", rows.getJsonObject(0).getString("contractNo"));
		assertEquals(55000.0, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());
	}
}
