package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The contracts ready to sign, under project and vendor. */
class VendorContractsToSignResourceTest extends ContractDBTest {
	@Test
	void readyContractsAreListed() throws Exception {
		doc("VendorContract", "ProjectNo", "VT-640", "ProjectName", "Mill Yard", "VendorContractNo", "500", "VendorChgOrderNo", "00",
			"VendorName", "Rook Masonry", "Status", "Approved", "SignStatus", "Ready", "VendorRevisedAmt", 64000.0);
		doc("VendorContract", "ProjectNo", "VT-640", "ProjectName", "Mill Yard", "VendorContractNo", "501", "VendorChgOrderNo", "00",
			"VendorName", "Rook Masonry", "Status", "Approved", "SignStatus", "Signed", "VendorRevisedAmt", 5000.0);
		JsonArray rows = (JsonArray)structure(fetch("vendorContractToSignList"));
		JsonObject ready = null;
		for(int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.getJsonObject(i);
			assertTrue(row.getBoolean("category") || "Ready".equals(row.getString("signStatus")), row.toString());
			if("VT-640".equals(row.getString("projectNo"))) {
				assertEquals(null, ready);
				ready = row;
			}
		}
		assertEquals("500", ready.getString("contractNo"));
		assertEquals("Rook Masonry", ready.getString("vendor"));
	}
}
