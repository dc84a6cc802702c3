package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The items of a quote in item order; moving an item swaps its number with its neighbour's; renumbering closes gaps. */
class PcoQuoteItemsResourceTest extends ContractDBTest {
	@Test
	void itemsAreListedMovedAndRenumbered() throws Exception {
		String quote = doc("PCCQuote", "ProjectNo", "PQ-240", "PCCQuoteNo", 1, "VendorName", "Kite Paving").getUniversalID();
		String curb = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Curb", "PCCQuoteItemQty", 40.0,
			"PCCQuoteItemUnit", "LF", "PCCQuoteItemRate", 18.0, "PCCQuoteItemRateType", "Unit Price", "PCCQuoteItemAmt", 720.0).getUniversalID();
		doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "002", "PCCQuoteItemName", "Asphalt patch", "PCCQuoteItemAmt", 1300.0);
		String striping = doc("PCCQuoteItem", "PCCQuoteDocID", quote, "PCCQuoteItemNo", "005", "PCCQuoteItemName", "Striping", "PCCQuoteItemAmt", 240.0)
			.getUniversalID();

		JsonArray rows = (JsonArray)structure(fetch("pcoQuoteItemList/byQuote?category=" + quote));
		assertEquals(3, rows.size());
		assertEquals("Curb", rows.getJsonObject(0).getString("description"));
		assertEquals(40.0, rows.getJsonObject(0).getJsonNumber("qty").doubleValue());
		assertEquals("LF", rows.getJsonObject(0).getString("um"));
		assertEquals(720.0, rows.getJsonObject(0).getJsonNumber("amount").doubleValue());

		ok(fetch("pcoQuoteItemList/byQuote/moveRow?category=" + quote + "&unid=" + curb + "&direction=Down"));
		assertEquals("002", read(curb).getItemValueString("PCCQuoteItemNo"));
		ok(fetch("pcoQuoteItemList/byQuote/renumber?category=" + quote));
		assertEquals("003", read(striping).getItemValueString("PCCQuoteItemNo"));
		assertEquals("002", read(curb).getItemValueString("PCCQuoteItemNo"));
	}
}
