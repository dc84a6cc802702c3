/*
 * Lists the lines of one back charge: it saves a back charge, two of its lines out of line order
 * and a line of another back charge, then asks for the lines by the back charge's id and expects
 * just its own two, sorted by LineNo.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The lines of one back charge, in line order. */
class BackChargeItemsResourceTest extends ContractDBTest {
	@Test
	void linesOfABackChargeAreListed() throws Exception {
		String bc = doc("BackCharge", "ProjectNo", "BI-600", "BackChargeNo", "001").getUniversalID();
		doc("BackChargeItem", "ProjectNo", "BI-600", "BackChargeDocID", bc, "LineNo", "002", "ItemDesc", "Dumpster", "ItemAmt", 400.0);
		doc("BackChargeItem", "ProjectNo", "BI-600", "BackChargeDocID", bc, "LineNo", "001", "ItemDesc", "Broken glass", "ItemAmt", 125.5);
		// This line belongs to another back charge id, so the category filter must leave it out,
		// which gives two rows and not three.
		doc("BackChargeItem", "ProjectNo", "BI-600", "BackChargeDocID", "0123456789ABCDEF0123456789ABCDEF", "LineNo", "001", "ItemDesc", "Other", "ItemAmt", 1.0);
		var rows = structure(fetch("backChargeItemList/byBackCharge?category=" + bc)).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("001", rows.getJsonObject(0).getString("lineNo"));
		assertEquals(125.5, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());
		assertEquals("Dumpster", rows.getJsonObject(1).getString("description"));
	}
}
