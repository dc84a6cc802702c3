/*
 * Checks that the by-source estimate list for a project returns its estimate lines grouped under
 * their estimate type, with a line's vendor contract number carried on its row.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The estimate lines of a project under their source (the estimate type), with the contract they came from. */
class EstimatesBySourceResourceTest extends ContractDBTest {
	@Test
	void estimatesAreListedUnderTheirSource() throws Exception {
		doc("Estimate", "ProjectNo", "EB-653", "EstimateType", "VendorItem", "VendorContractNo", "015", "CostCode", "03-3000", "CostAmt", 12000.0);
		doc("Estimate", "ProjectNo", "EB-653", "EstimateType", "Allowance", "CostCode", "01-5000", "CostAmt", 800.0);
		// Two estimates are expected to give four rows. Allowance sorts before VendorItem, so the
		// first row names Allowance and the last is the VendorItem line with contract 015 and its
		// 12000 amount.
		var rows = structure(fetch("estimateList/bySource?projectNo=EB-653")).asJsonArray();
		assertEquals(4, rows.size());
		assertEquals("Allowance", rows.getJsonObject(0).getString("source1"));
		var slab = rows.getJsonObject(3);
		assertEquals("015", slab.getString("source2"));
		assertEquals(12000.0, slab.getJsonNumber("estimateAmount").doubleValue());
	}
}
