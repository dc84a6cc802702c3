/*
 * Checks that a project's estimate list returns one row per estimate line in cost code order, with
 * type, amount and estimate change read from the stored items.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The estimate lines of a project by cost code. */
class EstimatesResourceTest extends ContractDBTest {
	@Test
	void estimatesOfAProjectAreListedByCostCode() throws Exception {
		doc("Estimate", "ProjectNo", "ES-650", "CostPhase", "03", "CostCode", "03-3000", "EstimateType", "Initial", "CostAmt", 12000.0,
			"EstChange", 500.0);
		// This line has only a description. Because 01-5000 sorts before 03-3000, it is expected
		// first even though it is stored second.
		doc("Estimate", "ProjectNo", "ES-650", "CostPhase", "01", "CostCode", "01-5000", "CostDesc", "Temp power");
		var rows = structure(fetch("estimateList?projectNo=ES-650")).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("Temp power", rows.getJsonObject(0).getString("description"));
		var slab = rows.getJsonObject(1);
		assertEquals("03-3000", slab.getString("costCode"));
		assertEquals("Initial", slab.getString("type"));
		assertEquals(12000.0, slab.getJsonNumber("amount").doubleValue());
		assertEquals(500.0, slab.getJsonNumber("estChange").doubleValue());
	}
}
