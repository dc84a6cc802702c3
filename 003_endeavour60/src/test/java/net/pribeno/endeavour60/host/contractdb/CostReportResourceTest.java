/*
 * Checks that costReport/byPhase builds one row per full cost code from the Estimate and
 * VendorItem documents linked to the project's owner summary. Estimates of owner CCR 0000 count as
 * original, approved owner CCRs as owner change, and draft internal CCRs as pending. The revised
 * amount is their sum: 10000 + 1500 + 700 = 12200. Approved vendor items give the committed
 * amount. The phase name comes from a CCR item's section that starts with the phase code, or else
 * from the RefDB CSI division with that code.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * The cost report of a project by phase: each cost code's original budget (the owner's CCR 0000), approved and pending
 * changes and commitments summed from its estimates and vendor items, under its phase's name (the project's section,
 * else the CSI division of the phase).
 */
class CostReportResourceTest extends ContractDBTest {
	@Test
	void budgetIsSummedByCostCode() throws Exception {
		String summary = doc("OwnerSummary", "ProjectNo", "CRP-770", "ProjectDocID", project("CRP-770")).getUniversalID();
		// The section "03 Cast-in-place" must give phase 03 the name "Cast-in-place", without the
		// code in front.
		doc("CCRItem", "ProjectNo", "CRP-770", "OwnerSummaryDocID", summary, "CCRItemSection", "03 Cast-in-place");
		// No section names phase 84, so its name must come from this CSI division.
		document(database("RefDB"), "CSIDivision", "Code", "84", "Name", "Selective demolition");
		estimate(summary, "03", "310", 10000.0, "CCRType", "Owner", "CCRNo", "0000");
		estimate(summary, "03", "310", 1500.0, "CCRType", "Owner", "CCRNo", "0001", "CCROwnerApproval", "Y", "CCROwnerStatus", "Approved");
		estimate(summary, "03", "310", 700.0, "CCRType", "Internal", "CCRNo", "0001", "CCRStatus", "Draft");
		estimate(summary, "84", "100", 500.0, "CCRType", "Owner", "CCRNo", "0000");
		doc("VendorItem", "ProjectNo", "CRP-770", "OwnerSummaryDocID", summary, "CostPhase", "03", "CostCode", "310", "CostType", "S",
			"VendorContractStatus", "Approved", "VendorItemAmt", 9000.0);

		// Rows are keyed by fullCostCode, so the checks do not depend on row order or on heading
		// rows.
		Map<String, JsonObject> codes = new HashMap<>();
		for(JsonObject row : structure(fetch("costReport/byPhase?projectNo=CRP-770")).asJsonArray().getValuesAs(JsonObject.class)) {
			codes.put(row.getString("fullCostCode"), row);
		}
		JsonObject slab = codes.get("03-310-S");
		assertEquals("Cast-in-place", slab.getString("costPhaseName"));
		assertEquals(10000.0, slab.getJsonNumber("originalAmount").doubleValue());
		assertEquals(1500.0, slab.getJsonNumber("ownerChangeAmount").doubleValue());
		assertEquals(700.0, slab.getJsonNumber("pendingAmount").doubleValue());
		assertEquals(12200.0, slab.getJsonNumber("revisedAmount").doubleValue());
		assertEquals(9000.0, slab.getJsonNumber("committedAmount").doubleValue());
		assertEquals("Selective demolition", codes.get("84-100-S").getString("costPhaseName"));
		assertEquals(500.0, codes.get("84-100-S").getJsonNumber("originalAmount").doubleValue());
	}

	/**
	 * Saves an Estimate of the summary with cost type S and a description made from the code,
	 * followed by any extra name/value pairs given.
	 */
	private static void estimate(final String summary, final String phase, final String code, final double amount, final Object... items) throws Exception {
		// 14 is the length of the fixed pair array below; both copies use it, so adding a fixed
		// pair means changing both.
		Object[] all = new Object[items.length + 14];
		System.arraycopy(new Object[] {"ProjectNo", "CRP-770", "OwnerSummaryDocID", summary, "CostPhase", phase, "CostCode", code, "CostType", "S",
			"CostDesc", "Slab " + code, "CostAmt", amount}, 0, all, 0, 14);
		System.arraycopy(items, 0, all, 14, items.length);
		doc("Estimate", all);
	}
}
