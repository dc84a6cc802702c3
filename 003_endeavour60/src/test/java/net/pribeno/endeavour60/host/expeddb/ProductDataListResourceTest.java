/*
 * Checks the product data list of a project. One ProductData document comes back with Description,
 * SectionNo and DocID as description, section and docId.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The product data sheets of a project. */
class ProductDataListResourceTest extends ExpedHost {
	@Test
	void listsTheProjectsProductData() throws Exception {
		// The DocID is kept so the row's docId can be matched against it.
		String project = key("PDL"), id = newId();
		document(exped(), "ProductData", "ProjectNo", project, "DocID", id, "SectionNo", "03 60 00", "Description", "Non-shrink grout");
		List<JsonObject> rows = rows("/expediting/productDataList?projectNo=" + project);
		assertEquals(1, rows.size());
		assertEquals("Non-shrink grout", rows.get(0).getString("description"));
		assertEquals("03 60 00", rows.get(0).getString("section"));
		assertEquals(id, rows.get(0).getString("docId"));
	}
}
