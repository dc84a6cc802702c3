/*
 * Checks that the by-vendor-item estimate list, keyed on a vendor item's universal ID, returns
 * only the estimates whose VendorItemDocID points at that item.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The estimate lines a vendor contract item was bought out against. */
class EstimatesByVendorItemResourceTest extends ContractDBTest {
	@Test
	void estimatesOfAVendorItemAreListed() throws Exception {
		String item = doc("VendorItem", "ProjectNo", "EV-654", "VendorItemNo", "001", "VendorItemAmt", 5000.0).getUniversalID();
		doc("Estimate", "ProjectNo", "EV-654", "VendorItemDocID", item, "CostCode", "05-1000", "CostAmt", 5000.0);
		// This estimate points at a different item ID, so it must be left out, which the
		// single-row assertion checks.
		doc("Estimate", "ProjectNo", "EV-654", "VendorItemDocID", "0123456789ABCDEF0123456789ABCDEF", "CostCode", "05-2000", "CostAmt", 1.0);
		var rows = structure(fetch("estimateList/byVendorItem?category=" + item)).asJsonArray();
		assertEquals(1, rows.size());
		assertEquals("05-1000", rows.getJsonObject(0).getString("costCode"));
		assertEquals(5000.0, rows.getJsonObject(0).getJsonNumber("costAmt").doubleValue());
	}
}
