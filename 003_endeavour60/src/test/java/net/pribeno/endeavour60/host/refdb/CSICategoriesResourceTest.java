/*
 * Checks that the CSI category list of one standard returns only that standard's categories, with
 * the code and the document's DocID.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The CSI categories of a CSI standard. */
class CSICategoriesResourceTest extends RefFixture {
	@Test
	void listsTheCategoriesOfAStandard() throws Exception {
		String concrete = ref("CSICategory", "CSIStandard", "CS-2018", "Division", "03", "Code", "03 30 00", "Name", "Cast-in-Place Concrete").getUniversalID();
		// Same division and name under another standard; the count of one shows the list is
		// filtered by standard.
		ref("CSICategory", "CSIStandard", "CS-1995", "Division", "03", "Code", "03300", "Name", "Cast-in-Place Concrete");
		JsonArray rows = list("csiCategoryList?category=CS-2018");
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("03 30 00", rows.getJsonObject(0).getString("code"));
		// ref(...) sets DocID to the document's UNID, so the row's docId must equal that UNID.
		assertEquals(concrete, rows.getJsonObject(0).getString("docId"));
	}
}
