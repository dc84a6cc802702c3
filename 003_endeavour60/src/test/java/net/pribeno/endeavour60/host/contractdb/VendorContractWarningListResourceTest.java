/*
 * Creates a user whose current project is VW-680, along with two contracts of that project, one of
 * them carrying an expired GL warning. It checks that the warning list returned for that user
 * holds only the warned contract.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The insurance warnings of the contracts of the user's current project. */
class VendorContractWarningListResourceTest extends ContractDBTest {
	@Test
	void warningsOfTheCurrentProjectAreListed() throws Exception {
		String user = person("CN=Wren Coordinator/O=local", "Contract Manager", "VW-680 - Terminal");
		doc("VendorContract", "ProjectNo", "VW-680", "VendorContractNo", "900", "VendorChgOrderNo", "00", "warningList", "Expired",
			"gLStatus", "Expired", "glDays", -3);
		// This contract has no warningList item, so it must not be listed.
		doc("VendorContract", "ProjectNo", "VW-680", "VendorContractNo", "901", "VendorChgOrderNo", "00", "VendorName", "Zinc Roofing");
		// Sent as the created user, because the list is drawn from that user's current project.
		var response = sendAs(user, "GET", API + "vendorContractWarningList", "application/json", null);
		JsonArray rows = (JsonArray)structure(response);
		assertEquals(1, rows.size());
		var warning = rows.getJsonObject(0);
		assertEquals("900", warning.getString("contractNo"));
		assertEquals("Expired", warning.getString("gl"));
		assertEquals(-3, warning.getInt("glDays"));
	}
}
