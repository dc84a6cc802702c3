/*
 * Three tests of PCO quotes. The first creates a quote and two items in one bundle request, then
 * checks that the amount is the items' sum and that quote numbers count per project and vendor.
 * The second marks quotes as used or not used and checks that the PCO's amount follows the used
 * ones. The third copies a quote and finds the copy by its PCO and the next quote number.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A PCO quote: created with its items and numbered per vendor; quotes used or not make their PCO's amount; copies. */
class PcoQuoteResourceTest extends ContractDBTest {
	@Test
	void quoteIsCreatedWithItsItemsAndNumbered() throws Exception {
		String vendor = vendor("Fox Mechanical");
		String unid = ok(post("pcoQuote/createBundle", "json", "{\"pcoQuote\":{\"projectNo\":\"PQ-200\",\"vendorName\":\"Fox Mechanical\","
			+ "\"vendorDocID\":\"" + vendor + "\",\"pccQuoteName\":\"Duct reroute\",\"pccQuoteDesc\":\"Reroute duct at grid C\"},\"pcoQuoteItems\":["
			+ "{\"pccQuoteItemNo\":\"1\",\"pccQuoteItemName\":\"Sheet metal\",\"pccQuoteItemQty\":2,\"pccQuoteItemRate\":150,\"pccQuoteItemAmt\":300},"
			+ "{\"pccQuoteItemNo\":\"2\",\"pccQuoteItemName\":\"Labor\",\"pccQuoteItemQty\":10,\"pccQuoteItemRate\":85,\"pccQuoteItemAmt\":850}]}"))
			.getString("unid");
		JsonObject quote = ok(fetch("pcoQuote?unid=" + unid));
		// The items' amounts give 300 + 850 = 1150.
		assertEquals(1150.0, quote.getJsonNumber("pccQuoteAmt").doubleValue());
		assertEquals(2, quote.getJsonArray("itemList").size());
		assertEquals(1, quote.getInt("pccQuoteNo"));
		// Quote 1 exists for this vendor in PQ-200, so the next number there is 2; PQ-201 has
		// none, so its next number is 1.
		assertEquals("2", fetch("pcoQuote/nextQuoteNo?projectNo=PQ-200&vendorDocId=" + vendor).body());
		assertEquals("1", fetch("pcoQuote/nextQuoteNo?projectNo=PQ-201&vendorDocId=" + vendor).body());
	}

	@Test
	void usedQuotesMakeThePcoAmount() throws Exception {
		Document pco = doc("PCC", "ProjectNo", "PQ-202", "PCCNo", "007", "PCCName", "Added exhaust fan", "Status", "Draft");
		String pcoId = pco.getUniversalID();
		Document first = doc("PCCQuote", "ProjectNo", "PQ-202", "PCCDocID", pcoId, "PCCQuoteNo", 1, "PCCQuoteAmt", 1200.0, "PCCQuoteUse", "N");
		Document second = doc("PCCQuote", "ProjectNo", "PQ-202", "PCCDocID", pcoId, "PCCQuoteNo", 2, "PCCQuoteAmt", 300.0, "PCCQuoteUse", "N");

		// Both quote IDs are sent as one comma-separated list.
		assertTrue(ok(post("pcoQuote/useSelected", "quoteDocIdList", first.getUniversalID() + "," + second.getUniversalID())).getBoolean("success"));
		assertEquals("Y", read(first.getUniversalID()).getItemValueString("PCCQuoteUse"));
		// With both quotes used, the PCO amount is 1200 + 300 = 1500.
		assertEquals(1500.0, read(pcoId).getItemValueDouble("PCCQuoteAmt"));

		ok(post("pcoQuote/doNotUseSelected", "quoteDocIdList", second.getUniversalID()));
		assertEquals("N", read(second.getUniversalID()).getItemValueString("PCCQuoteUse"));
		// Once the second quote is no longer used, only the first quote's 1200 counts, read here
		// from PCCAmt.
		assertEquals(1200.0, read(pcoId).getItemValueDouble("PCCAmt"));
	}

	@Test
	void copyIsANewQuoteForTheSamePco() throws Exception {
		Document pco = doc("PCC", "ProjectNo", "PQ-203", "PCCNo", "008", "PCCName", "Stair rail", "Status", "Draft");
		String vendor = vendor("Grant Iron");
		Document quote = doc("PCCQuote", "ProjectNo", "PQ-203", "PCCDocID", pco.getUniversalID(), "PCCNo", "008", "PCCQuoteNo", 1,
			"VendorDocID", vendor, "VendorName", "Grant Iron", "PCCQuoteName", "Rail extension", "PCCQuoteDesc", "Extend rail 6 ft", "PCCQuoteAmt", 900.0);
		assertTrue(ok(post("pcoQuote/copySelected", "quoteDocIdList", quote.getUniversalID())).getBoolean("success"));
		// The copy is found with a formula search on its PCO and quote number 2, the number after
		// the original's 1.
		var copies = database("ContractDB").search("Form = \"PCCQuote\" & PCCDocID = \"" + pco.getUniversalID() + "\" & PCCQuoteNo = 2");
		assertEquals(1, copies.getCount());
		Document copy = copies.getFirstDocument();
		assertEquals("Extend rail 6 ft", copy.getItemValueString("PCCQuoteDesc"));
		// The copy keeps the original's description and vendor.
		assertEquals(vendor, copy.getItemValueString("VendorDocID"));
	}
}
