/*
 * Runs one CCR's item list through a listing and three actions in turn. It lists the items by
 * number, renumbers them, gives two of them a section, and marks one bought out. After each call
 * it reads the saved documents to check what changed. Each later step relies on the two items made
 * at the start and on the numbers the renumber step gives them.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The items of a CCR in number order; renumbered without gaps, given a section and bought out together. */
class CcrItemsResourceTest extends ContractDBTest {
	@Test
	void itemsOfACcrAreListedRenumberedSectionedAndBoughtOut() throws Exception {
		project("CL-730");
		String ccr = doc("CCR", "ProjectNo", "CL-730", "CCRNo", "005", "CCRName", "Roof upgrade", "Status", "Draft", "CCRType", "Owner").getUniversalID();
		// Items numbered 004 and 002 leave gaps; renumbering must close them in number order,
		// making Membrane 001 and Insulation 002.
		String insulation = doc("CCRItem", "ProjectNo", "CL-730", "CCRDocID", ccr, "CCRNo", "005", "CCRItemNo", "004", "CCRItemName", "Insulation",
			"CCRType", "Owner", "CCRItemAmt", 900.0).getUniversalID();
		String membrane = doc("CCRItem", "ProjectNo", "CL-730", "CCRDocID", ccr, "CCRNo", "005", "CCRItemNo", "002", "CCRItemName", "Membrane",
			"CCRType", "Owner", "CCRItemAmt", 2500.0).getUniversalID();
		// This item belongs to another CCR and must not be listed, so only two rows are expected.
		doc("CCRItem", "ProjectNo", "CL-730", "CCRDocID", "0123456789ABCDEF0123456789ABCDEF", "CCRItemNo", "001", "CCRItemName", "Other");
		var rows = structure(fetch("ccrItemList/byCCR?category=" + ccr)).asJsonArray();
		assertEquals(2, rows.size());
		assertEquals("Membrane", rows.getJsonObject(0).getString("name"));
		assertEquals("004", rows.getJsonObject(1).getString("itemNo"));

		// The renumber action is called with GET and the CCR's UNID as category.
		assertTrue(ok(fetch("ccrItemList/byCCR/renumber?category=" + ccr)).getBoolean("success"));
		assertEquals("001", read(membrane).getItemValueString("CCRItemNo"));
		assertEquals("002", read(insulation).getItemValueString("CCRItemNo"));

		// unidList holds comma-separated UNIDs, and every item named gets the section.
		assertTrue(ok(post("ccrItemList/byCCR/setItemCategory", "section", "Roofing", "unidList", membrane + "," + insulation)).getBoolean("success"));
		assertEquals("Roofing", read(insulation).getItemValueString("CCRItemSection"));
		// Only Membrane is named; the item left out must read "N", not be empty.
		assertTrue(ok(post("ccrItemList/byCCR/buyOut", "unidList", membrane, "buyOut", "true")).getBoolean("success"));
		assertEquals("Y", read(membrane).getItemValueString("CCRItemBoughtOut"));
		assertEquals("N", read(insulation).getItemValueString("CCRItemBoughtOut"));
	}
}
