/*
 * Creates a subcontract and a bond for one vendor on one project. It checks that the bond list
 * holds only the bond, with its contract number, amount and work type.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** A project's vendor bonds (contracts of type Bond only). */
class VendorBondsResourceTest extends ContractDBTest {
	@Test
	void bondsAreListed() throws Exception {
		// A Subcontract of the same vendor and project, which must be left out of the bond list.
		doc("VendorContract", "ProjectNo", "VB-660", "VendorContractNo", "700", "VendorChgOrderNo", "00", "VendorName", "Umber Electric",
			"VendorContractType", "Subcontract");
		doc("VendorContract", "ProjectNo", "VB-660", "VendorContractNo", "701", "VendorChgOrderNo", "00", "VendorName", "Umber Electric",
			"VendorContractType", "Bond", "Status", "Approved", "VendorContractAmt", 2400.0, "WorkType", "Electrical");
		JsonArray rows = (JsonArray)structure(fetch("vendorBondList?projectNo=VB-660"));
		assertEquals(1, rows.size());
		assertEquals("701", rows.getJsonObject(0).getString("contract"));
		assertEquals(2400.0, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());
		assertEquals("Electrical", rows.getJsonObject(0).getString("workType"));
	}
}
