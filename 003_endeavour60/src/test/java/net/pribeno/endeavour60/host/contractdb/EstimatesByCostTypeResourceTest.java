/*
 * Checks that estimateList/byCostType lists a project's estimates under a heading per cost type,
 * with "L" before "S", and gives each line its cost code, CCR number and amount.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The estimate lines of a project under their cost type. */
class EstimatesByCostTypeResourceTest extends ContractDBTest {
	@Test
	void estimatesAreListedUnderTheirCostType() throws Exception {
		doc("Estimate", "ProjectNo", "EC-652", "CostType", "S", "CostCode", "03-3000", "CCRNo", "004", "CostDesc", "Slab", "CostAmt", 12000.0);
		doc("Estimate", "ProjectNo", "EC-652", "CostType", "L", "CostCode", "01-5000", "CostDesc", "Layout", "CostAmt", 800.0);
		var rows = structure(fetch("estimateList/byCostType?projectNo=EC-652")).asJsonArray();
		// Two type headings plus two lines make four rows.
		assertEquals(4, rows.size());
		assertEquals("L", rows.getJsonObject(0).getString("type"));
		assertEquals("Layout", rows.getJsonObject(1).getString("description"));
		// The slab line is last because its type S sorts after L.
		var slab = rows.getJsonObject(3);
		assertEquals("03-3000", slab.getString("costCode"));
		assertEquals("004", slab.getString("ccr"));
		assertEquals(12000.0, slab.getJsonNumber("estimateAmount").doubleValue());
	}
}
