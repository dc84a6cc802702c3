/*
 * Checks that a contract's pay item list holds both its own items and its change orders' items in
 * item number order, with the cost code built from phase, code and type.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A contract's pay items (its change orders' with them), in number order with their amounts. */
class PayItemsResourceTest extends ContractDBTest {
	@Test
	void payItemsAreListed() throws Exception {
		String contract = doc("VendorContract", "ProjectNo", "PI-771", "VendorContractNo", "079", "VendorChgOrderNo", "00", "VendorName", "Gale Steel").getUniversalID();
		// This item is stored first but numbered 002, so it must come second, which shows that the
		// order follows the item number rather than insertion.
		doc("VendorPayItem", "ProjectNo", "PI-771", "VendorContractDocID", contract, "VendorChgOrderNo", "01", "VendorPayItemNo", "002", "SeqNo", 0);
		doc("VendorPayItem", "ProjectNo", "PI-771", "VendorContractDocID", contract, "VendorChgOrderNo", "00", "VendorPayItemNo", "001", "VendorPayItemAmt", 400.0,
			"VendorPayItemBalanceToFinishAmt", 300.0, "CostPhase", "01", "CostCode", "05100", "CostType", "S", "SeqNo", 0);
		JsonArray rows = (JsonArray)structure(fetch("payItemList?category=" + contract));
		assertEquals(2, rows.size());
		JsonObject first = rows.getJsonObject(0);
		assertEquals("001", first.getString("payItemNo"));
		// Phase 01, code 05100 and type S are joined with hyphens into 01-05100-S.
		assertEquals("01-05100-S", first.getString("costCode"));
		assertEquals(400.0, first.getJsonNumber("scheduledAmount").doubleValue());
		assertEquals(300.0, first.getJsonNumber("balanceToFinish").doubleValue());
		assertEquals("01", rows.getJsonObject(1).getString("changeOrderNo"));
	}
}
