/*
 * Checks that estimateList/byPhase puts each estimate under a heading for its cost phase, with 01
 * before 03. Each line's CostAmt goes in the column for its EstimateType, and the other column
 * shows 0.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The estimate lines of a project under their cost phase, the amount in the column of the estimate's type. */
class EstimatesByPhaseResourceTest extends ContractDBTest {
	@Test
	void estimatesAreListedUnderTheirPhase() throws Exception {
		doc("Estimate", "ProjectNo", "EP-651", "CostPhase", "03", "CostCode", "03-3000", "EstimateType", "Initial",
			"CostAmt", 12000.0);
		doc("Estimate", "ProjectNo", "EP-651", "CostPhase", "01", "CostCode", "01-5000", "CostDesc", "Temp power", "EstimateType", "Allowance", "CostAmt", 800.0);
		var rows = structure(fetch("estimateList/byPhase?projectNo=EP-651")).asJsonArray();
		// Two phase headings plus two lines make four rows.
		assertEquals(4, rows.size());
		assertEquals(true, rows.getJsonObject(0).getBoolean("category"));
		assertEquals("01", rows.getJsonObject(0).getString("phase"));
		var power = rows.getJsonObject(1);
		assertEquals("Temp power", power.getString("description"));
		assertEquals(800.0, power.getJsonNumber("allowanceAmount").doubleValue());
		// The allowance line's initial column must be 0, not missing.
		assertEquals(0.0, power.getJsonNumber("initialAmount").doubleValue());
		var slab = rows.getJsonObject(3);
		assertEquals("03-3000", slab.getString("costCode"));
		assertEquals(12000.0, slab.getJsonNumber("initialAmount").doubleValue());
	}
}
