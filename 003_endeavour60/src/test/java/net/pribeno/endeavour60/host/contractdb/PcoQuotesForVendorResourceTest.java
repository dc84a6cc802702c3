/*
 * Checks that the quote list for a vendor, keyed on the vendor's document ID, returns that
 * vendor's quote with its description, amount and reject reason.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The quotes asked of one vendor. */
class PcoQuotesForVendorResourceTest extends ContractDBTest {
	@Test
	void quotesOfAVendorAreListed() throws Exception {
		String vendor = vendor("Iris Roofing");
		doc("PCCQuote", "ProjectNo", "PQ-220", "VendorDocID", vendor, "VendorName", "Iris Roofing", "PCCQuoteAmt", 2750.0,
			"PCCQuoteDesc", "Cricket at RTU-2", "Status", "Rejected", "RejectReason", "Over budget");
		// The vendor is new to this test and has one quote, so exactly one row is expected.
		var rows = structure(fetch("pcoQuoteList/forVendor?category=" + vendor)).asJsonArray();
		assertEquals(1, rows.size());
		var quote = rows.getJsonObject(0);
		assertEquals("Cricket at RTU-2", quote.getString("pccQuoteDesc"));
		assertEquals(2750.0, quote.getJsonNumber("pccQuoteAmt").doubleValue());
		assertEquals("Over budget", quote.getString("rejectReason"));
	}
}
