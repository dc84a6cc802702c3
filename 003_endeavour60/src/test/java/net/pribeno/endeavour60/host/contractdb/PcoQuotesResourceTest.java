/*
 * Checks that the quote list, asked for with a PCO's universal ID as its category, returns only
 * the quotes whose PCCDocID points at that PCO, with the amount and the Y use flag mapped to JSON.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The quotes of a PCO. */
class PcoQuotesResourceTest extends ContractDBTest {
	@Test
	void quotesOfAPcoAreListed() throws Exception {
		String pco = doc("PCC", "ProjectNo", "PQ-210", "PCCNo", "031").getUniversalID();
		doc("PCCQuote", "ProjectNo", "PQ-210", "PCCDocID", pco, "PCCNo", "031", "PCCQuoteNo", 1, "PCCQuoteAmt", 5100.0, "PCCQuoteUse", "Y");
		// A quote under another PCC number and PCCDocID, which the single-row assertion would
		// catch if it were listed.
		doc("PCCQuote", "ProjectNo", "PQ-210", "PCCNo", "099", "PCCDocID", "0123456789ABCDEF0123456789ABCDEF", "VendorName", "Other", "PCCQuoteAmt", 1.0);
		var rows = structure(fetch("pcoQuoteList/byPco?category=" + pco)).asJsonArray();
		assertEquals(1, rows.size());
		var quote = rows.getJsonObject(0);
		assertEquals(5100.0, quote.getJsonNumber("amount").doubleValue());
		assertEquals(true, quote.getBoolean("useQuote"));
	}
}
