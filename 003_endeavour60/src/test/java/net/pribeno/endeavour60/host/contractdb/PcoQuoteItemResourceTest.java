/*
 * Creates a quote item on a draft PCO's quote that already holds one 200 item, then checks the new
 * item's number, price and the totals. It then deletes the item and checks that both totals fall
 * back.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * A quote item: numbered after the quote's last, priced by quantity and rate, editable while its PCO is a draft, and
 * carried into the quote and PCO amounts when saved and when removed.
 */
class PcoQuoteItemResourceTest extends ContractDBTest {
	@Test
	void newItemIsNumberedPricedAndTotalled() throws Exception {
		String pco = doc("PCC", "ProjectNo", "PQ-230", "ProjectDocID", project("PQ-230"), "PCCNo", "041", "PCCName", "Added outlets", "Status", "Draft").getUniversalID();
		Document quote = doc("PCCQuote", "ProjectNo", "PQ-230", "PCCDocID", pco, "PCCNo", "041", "PCCQuoteNo", 1, "PCCQuoteName", "Outlets",
			"VendorName", "Jet Electric", "PCCQuoteUse", "Y", "PCCStatus", "Draft", "PCCQuoteAmt", 200.0);
		String quoteId = quote.getUniversalID();
		// The existing item 001 at 200 matches the quote's PCCQuoteAmt of 200, so the totals start
		// out consistent.
		doc("PCCQuoteItem", "ProjectNo", "PQ-230", "PCCQuoteDocID", quoteId, "PCCDocID", pco, "PCCQuoteItemNo", "001", "PCCQuoteItemName", "Wire",
			"PCCQuoteItemAmt", 200.0, "PCCQuoteItemRateType", "Fixed Amount");

		// No item number or amount is sent; both are expected to be filled in on create.
		String unid = ok(post("pcoQuoteItem/create", "json", "{\"pccQuoteDocId\":\"" + quoteId + "\",\"pccQuoteItemName\":\"Duplex outlets\","
			+ "\"pccQuoteItemQty\":4,\"pccQuoteItemRate\":25}")).getString("unid");
		var item = ok(fetch("pcoQuoteItem?unid=" + unid));
		assertEquals(true, item.getBoolean("editable"));
		assertEquals("002", item.getString("pccQuoteItemNo"));
		// The amount is quantity times rate: 4 × 25 = 100.
		assertEquals(100.0, item.getJsonNumber("pccQuoteItemAmt").doubleValue());
		// Both the quote and its PCO now total 200 + 100 = 300.
		assertEquals(300.0, read(quoteId).getItemValueDouble("PCCQuoteAmt"));
		assertEquals(300.0, read(pco).getItemValueDouble("PCCQuoteAmt"));


		// Deleting the item takes its 100 back out of both totals.
		assertEquals(true, ok(send("DELETE", API + "pcoQuoteItem/" + unid, "application/json", null)).getBoolean("success"));
		assertEquals(200.0, read(quoteId).getItemValueDouble("PCCQuoteAmt"));
		assertEquals(200.0, read(pco).getItemValueDouble("PCCQuoteAmt"));
	}
}
