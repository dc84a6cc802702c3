/*
 * Checks that documentsToSign lists vendor contracts whose SignStatus is Ready, leaves out signed
 * ones, and reports the contract number, amount and status.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The contracts and change orders ready to sign, by project and form. */
class DocumentsToSignResourceTest extends ContractDBTest {
	@Test
	void contractsReadyToSignAreListed() throws Exception {
		doc("VendorContract", "ProjectNo", "DS-740", "VendorContractNo", "021", "VendorChgOrderNo", "", "VendorName", "Whiskey Welding",
			"VendorContractAmt", 48000.0, "SignStatus", "Ready");
		// Change order 01 of the same contract is already Signed and must not be listed.
		doc("VendorContract", "ProjectNo", "DS-740", "VendorContractNo", "021", "VendorChgOrderNo", "01", "VendorName", "Whiskey Welding",
			"VendorContractAmt", 1500.0, "SignStatus", "Signed");
		// Heading rows and other projects' rows are filtered out, because the list is not limited
		// to this project.
		List<JsonObject> rows = structure(fetch("documentsToSign")).asJsonArray().getValuesAs(JsonObject.class).stream()
			.filter(r -> !r.getBoolean("category") && "DS-740".equals(r.getString("projectNo", ""))).toList();
		assertEquals(1, rows.size());
		assertEquals("021", rows.get(0).getString("documentNo"));
		assertEquals(48000.0, rows.get(0).getJsonNumber("amount").doubleValue());
		assertEquals("Ready", rows.get(0).getString("status"));
	}
}
