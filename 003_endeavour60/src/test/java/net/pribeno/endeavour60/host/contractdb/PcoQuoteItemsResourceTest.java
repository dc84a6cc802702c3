/*
 * Lists a quote's three items in order, moves the first one down, then renumbers a second quote
 * whose items have a gap. Moving swaps numbers only with the adjacent item, and renumbering closes
 * the gap.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The items of a quote in item order; moving an item swaps its number with its neighbour's; renumbering closes gaps. */
class PcoQuoteItemsResourceTest extends ContractDBTest {
	@Test
	void itemsAreListedMovedAndRenumbered() throws Exception {
		String quote = doc("PCCQuote", "ProjectNo", "PQ-240", "PCCQuoteNo", 1, "VendorName", "Kite Paving").getUniversalID();
		String curb = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Curb", "PCCQuoteItemAmt", 720.0)
			.getUniversalID();
		String asphalt = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "002", "PCCQuoteItemName", "Asphalt patch")
			.getUniversalID();
		doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "003", "PCCQuoteItemName", "Striping");

		JsonArray rows = (JsonArray)structure(fetch("pcoQuoteItemList/byQuote?category=" + quote));
		// All three items are listed, with Curb first and its 720 amount.
		assertEquals(3, rows.size());
		assertEquals("Curb", rows.getJsonObject(0).getString("description"));
		assertEquals(720.0, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());

		// Moving Curb (001) down trades numbers with Asphalt patch (002).
		assertTrue(ok(fetch("pcoQuoteItemList/byQuote/moveRow?category=" + quote + "&unid=" + curb + "&direction=Down")).getBoolean("success"));
		assertEquals("002", read(curb).getItemValueString("PCCQuoteItemNo"));
		assertEquals("001", read(asphalt).getItemValueString("PCCQuoteItemNo"));

		// renumbering on a list of its own: the list cache is renewed by a later change only
		String other = doc("PCCQuote", "ProjectNo", "PQ-240", "PCCQuoteNo", 2, "VendorName", "Kite Paving").getUniversalID();
		doc("PCCQuoteItem", "PCCQuoteDocID", other, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Sealcoat");
		// Items 001 and 004 leave a gap, so after renumbering Crack fill must become 002.
		String gap = doc("PCCQuoteItem", "PCCQuoteDocID", other, "PCCQuoteItemNo", "004", "PCCQuoteItemName", "Crack fill")
			.getUniversalID();
		ok(fetch("pcoQuoteItemList/byQuote/renumber?category=" + other));
		assertEquals("002", read(gap).getItemValueString("PCCQuoteItemNo"));
	}
}
