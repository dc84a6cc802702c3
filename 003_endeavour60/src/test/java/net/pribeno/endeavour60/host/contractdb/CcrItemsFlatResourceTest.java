/*
 * Checks that ccrItemList for a project lists its CCR items sorted by CCR number, with their
 * estimate and committed amounts.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The CCR items of a project, by CCR number. */
class CcrItemsFlatResourceTest extends ContractDBTest {
	@Test
	void ccrItemsOfAProjectAreListed() throws Exception {
		// This item is saved first but has CCR number 002, so it must come second.
		doc("CCRItem", "ProjectNo", "CI-630", "CCRNo", "002", "CCRItemNo", "001", "CCRItemName", "Bollards");
		doc("CCRItem", "ProjectNo", "CI-630", "CCRNo", "001", "CCRItemNo", "001", "CCRItemName", "Poles", "CCRItemEstimateAmt", 650.0, "CCRItemCommittedAmt", 600.0);
		var rows = structure(fetch("ccrItemList?projectNo=CI-630")).asJsonArray();
		assertEquals(2, rows.size());
		var poles = rows.getJsonObject(0);
		assertEquals("001", poles.getString("ccrNo"));
		// estimateAmount and committedAmount must match the CCRItemEstimateAmt and
		// CCRItemCommittedAmt values saved on the item.
		assertEquals(650.0, poles.getJsonNumber("estimateAmount").doubleValue());
		assertEquals(600.0, poles.getJsonNumber("committedAmount").doubleValue());
		assertEquals("Bollards", rows.getJsonObject(1).getString("name"));
	}
}
