/*
 * Checks the line items committed against one cost code. Each item's amount is split into approved
 * and pending commits according to its contract status.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The line items committed against a cost code: approved and pending apart. */
class VendorItemsForCostCodeResourceTest extends ContractDBTest {
	@Test
	void commitsAreSplitByApproval() throws Exception {
		// Its contract status is Approved, so its 900 should count as approved.
		doc("VendorItem", "ProjectNo", "VK-801", "CostCode", "05120-VK801", "VendorChgOrderNo", "00", "VendorItemDesc", "Columns", "VendorContractStatus", "Approved", "VendorItemAmt", 900.0);
		// Its Draft status should make its 150 count as pending.
		doc("VendorItem", "ProjectNo", "VK-801", "CostCode", "05120-VK801", "VendorChgOrderNo", "01", "VendorItemDesc", "Extra columns", "VendorContractStatus", "Draft", "VendorItemAmt", 150.0);
		JsonArray rows = (JsonArray)structure(fetch("vendorItemList/forCostCode?category=05120-VK801"));
		assertEquals(2, rows.size());
		// Each column is summed over all rows, so the test holds whichever row carries which
		// amount: approved 900, pending 150, total 900 + 150 = 1050.
		double approved = 0, pending = 0, total = 0;
		for(int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.getJsonObject(i);
			approved += row.getJsonNumber("approvedCommits").doubleValue();
			pending += row.getJsonNumber("pendingCommits").doubleValue();
			total += row.getJsonNumber("totalCommits").doubleValue();
		}
		assertEquals(900.0, approved);
		assertEquals(150.0, pending);
		assertEquals(1050.0, total);
	}
}
