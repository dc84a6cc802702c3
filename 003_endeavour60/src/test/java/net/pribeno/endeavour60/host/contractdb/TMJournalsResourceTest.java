/*
 * Creates a T&M change order of 800 under a base contract and opens a journal on it. It then
 * checks that the project's journal list shows that one journal with its change order and amounts.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A project's T&M journals, with the change order they draw on and what is left of it. */
class TMJournalsResourceTest extends ContractDBTest {
	@Test
	void journalsAreListed() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "TM-721", "VendorContractNo", "071", "VendorChgOrderNo", "00", "VendorName", "Garnet Electric",
			"VendorContractType", "Subcontract").getUniversalID();
		String changeOrder = doc("VendorContract", "ProjectNo", "TM-721", "VendorContractNo", "071", "VendorChgOrderNo", "03", "VendorName", "Garnet Electric",
			"VendorContractType", "Subcontract", "VendorContractDocID", contract, "VendorContractAmt", 800.0, "TM", "Y").getUniversalID();
		String journal = post("vendorContract/createTmJournal", "contractDocId", changeOrder).body();
		JsonArray rows = (JsonArray)structure(fetch("tmJournals?projectNo=TM-721"));
		assertEquals(1, rows.size());
		JsonObject row = rows.getJsonObject(0);
		assertEquals(journal, row.getString("unid"));
		// The contract number and change-order number are joined with a hyphen: 071 and 03 give
		// 071-03.
		assertEquals("071-03", row.getString("contractChgOrder"));
		assertEquals(800.0, row.getJsonNumber("chgOrderTotal").doubleValue());
		// With no lines yet, the balance equals the whole change-order amount.
		assertEquals(800.0, row.getJsonNumber("balance").doubleValue());
	}
}
