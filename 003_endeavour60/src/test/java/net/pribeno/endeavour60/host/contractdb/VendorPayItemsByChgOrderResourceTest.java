/*
 * Checks the pay item list grouped by change order. Each group has a header row followed by its
 * items, and the base contract's group is labelled Contract.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** A contract's pay items under the contract and each change order. */
class VendorPayItemsByChgOrderResourceTest extends ContractDBTest {
	@Test
	void payItemsAreListedByChangeOrder() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "PI-772", "VendorContractNo", "080", "VendorChgOrderNo", "00", "VendorName", "Gale Steel").getUniversalID();
		// Change order 00 is the base contract.
		doc("VendorPayItem", "ProjectNo", "PI-772", "VendorContractDocID", contract, "VendorChgOrderNo", "00", "VendorPayItemNo", "001", "VendorPayItemDesc", "Steel",
			"VendorPayItemAmt", 400.0, "SeqNo", 0);
		// This item belongs to change order 01.
		doc("VendorPayItem", "ProjectNo", "PI-772", "VendorContractDocID", contract, "VendorChgOrderNo", "01", "VendorPayItemNo", "002", "VendorPayItemDesc", "Extra deck",
			"VendorPayItemAmt", 200.0, "SeqNo", 0);
		JsonArray rows = (JsonArray)structure(fetch("payItemList/byChgOrder?category=" + contract));
		// There are 4 rows: a header and one item for each of the two groups.
		assertEquals(4, rows.size());
		// Group 01 comes first, and the Contract header and its 400 item come after it.
		assertEquals("01", rows.getJsonObject(0).getString("type"));
		assertEquals("Extra deck", rows.getJsonObject(1).getString("description"));
		assertEquals("Contract", rows.getJsonObject(2).getString("type"));
		assertEquals(400.0, rows.getJsonObject(3).getJsonNumber("scheduledAmount").doubleValue());
	}
}
