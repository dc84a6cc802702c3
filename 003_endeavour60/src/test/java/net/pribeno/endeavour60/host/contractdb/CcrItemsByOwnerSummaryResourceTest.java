/*
 * Checks that ccrItemList/byOwnerSummary returns the CCR items whose OwnerSummaryDocID is the
 * summary's, sorted by item number, and leaves out items of any other summary.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The CCR items of an owner summary, whichever CCR they belong to. */
class CcrItemsByOwnerSummaryResourceTest extends ContractDBTest {
	@Test
	void ccrItemsOfAnOwnerSummaryAreListed() throws Exception {
		String summary = doc("OwnerSummary", "ProjectNo", "CO-640").getUniversalID();
		String ccr = doc("CCR", "ProjectNo", "CO-640", "CCRNo", "001", "OwnerSummaryDocID", summary).getUniversalID();
		// Item 002 is saved before item 001, so the order checked below shows sorting by CCRItemNo
		// rather than by save order.
		doc("CCRItem", "ProjectNo", "CO-640", "CCRDocID", ccr, "OwnerSummaryDocID", summary, "CCRNo", "001", "CCRItemNo", "002", "CCRItemName", "Gates");
		doc("CCRItem", "ProjectNo", "CO-640", "CCRDocID", ccr, "OwnerSummaryDocID", summary, "CCRNo", "001", "CCRItemNo", "001", "CCRItemName", "Fence");
		// This item has another summary's ID and no CCRDocID, and must be left out, which makes
		// the expected count two.
		doc("CCRItem", "ProjectNo", "CO-640", "OwnerSummaryDocID", "0123456789ABCDEF0123456789ABCDEF", "CCRItemNo", "001", "CCRItemName", "Other");
		var rows = structure(fetch("ccrItemList/byOwnerSummary?category=" + summary)).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("Fence", rows.getJsonObject(0).getString("name"));
		assertEquals("002", rows.getJsonObject(1).getString("itemNo"));
	}
}
