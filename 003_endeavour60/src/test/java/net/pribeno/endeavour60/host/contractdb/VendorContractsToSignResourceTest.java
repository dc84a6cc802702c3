/*
 * Checks the list of vendor contracts ready to sign. It seeds one contract marked Ready and one
 * marked Signed under the same project, fetches the list and walks every row. Group header rows
 * may appear, but any other row must be Ready.
 */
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
		doc("VendorContract", "ProjectNo", "VT-640", "VendorContractNo", "500", "VendorChgOrderNo", "00", "VendorName", "Rook Masonry", "SignStatus", "Ready");
		doc("VendorContract", "ProjectNo", "VT-640", "VendorContractNo", "501", "VendorChgOrderNo", "00", "VendorName", "Rook Masonry", "SignStatus", "Signed");
		JsonArray rows = (JsonArray)structure(fetch("vendorContractToSignList"));
		JsonObject ready = null;
		for(int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.getJsonObject(i);
			// A row passes if it is a category (group header) row or its signStatus is Ready, so
			// the Signed contract 501 fails the test wherever it shows up.
			assertTrue(row.getBoolean("category") || "Ready".equals(row.getString("signStatus")), row.toString());
			if("VT-640".equals(row.getString("projectNo"))) {
				// Only one VT-640 row may appear, so a second match here fails.
				assertEquals(null, ready);
				ready = row;
			}
		}
		assertEquals("500", ready.getString("contractNo"));
		assertEquals("Rook Masonry", ready.getString("vendor"));
	}
}
