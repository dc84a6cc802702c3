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
		String curb = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Curb", "PCCQuoteItemQty", 40.0,
			"PCCQuoteItemUnit", "LF", "PCCQuoteItemRate", 18.0, "PCCQuoteItemRateType", "Unit Price", "PCCQuoteItemAmt", 720.0).getUniversalID();
		String asphalt = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "002", "PCCQuoteItemName", "Asphalt patch", "PCCQuoteItemAmt", 1300.0)
			.getUniversalID();
		doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "003", "PCCQuoteItemName", "Striping", "PCCQuoteItemAmt", 240.0);

		JsonArray rows = (JsonArray)structure(fetch("pcoQuoteItemList/byQuote?category=" + quote));
		assertEquals(3, rows.size());
		assertEquals("Curb", rows.getJsonObject(0).getString("description"));
		assertEquals(40.0, rows.getJsonObject(0).getJsonNumber("qty").doubleValue());
		assertEquals("LF", rows.getJsonObject(0).getString("um"));
		assertEquals(720.0, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());

		assertTrue(ok(fetch("pcoQuoteItemList/byQuote/moveRow?category=" + quote + "&unid=" + curb + "&direction=Down")).getBoolean("success"));
		assertEquals("002", read(curb).getItemValueString("PCCQuoteItemNo"));
		assertEquals("001", read(asphalt).getItemValueString("PCCQuoteItemNo"));

		// renumbering on a list of its own: the list cache is renewed by a later change only
		String other = doc("PCCQuote", "ProjectNo", "PQ-240", "PCCQuoteNo", 2, "VendorName", "Kite Paving").getUniversalID();
		doc("PCCQuoteItem", "PCCQuoteDocID", other, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Sealcoat", "PCCQuoteItemAmt", 500.0);
		String gap = doc("PCCQuoteItem", "PCCQuoteDocID", other, "PCCQuoteItemNo", "004", "PCCQuoteItemName", "Crack fill", "PCCQuoteItemAmt", 90.0)
			.getUniversalID();
		ok(fetch("pcoQuoteItemList/byQuote/renumber?category=" + other));
		assertEquals("002", read(gap).getItemValueString("PCCQuoteItemNo"));
	}
}
