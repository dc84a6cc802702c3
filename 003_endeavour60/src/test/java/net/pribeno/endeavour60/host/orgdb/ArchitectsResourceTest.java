/*
 * Checks the architects list and its picker. The list keeps only Relationship Architect and builds
 * the location from city and state. The picker matches a search in the company name or in the
 * office city. When the search is a DocID, the picker returns that one organization, and its
 * secondaryLabel then adds the zip.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Architects, and their picker: a text search in the name or the location, or one organization by DocID. */
class ArchitectsResourceTest extends AreaTest {
	@Test
	void listsArchitectsOnly() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Arc Lines Studio", "Relationship", "Architect", "OfficeCity", "Santa Fe", "OfficeState", "NM", "Status", "Active");
		saved("OrgDB", "Organization", "CompanyName", "Arc Engineers Inc", "Relationship", "Engineer", "Status", "Active");
		// location joins OfficeCity and OfficeState with a comma and a space.
		assertEquals("Santa Fe, NM", row(get(S + "/org/architects"), "companyName", "Arc Lines Studio").getString("location"));
		assertFalse(column(get(S + "/org/architects"), "companyName").contains("Arc Engineers Inc"));
	}

	@Test
	void pickerSearchesNameAndLocationOrTakesADocId() throws Exception {
		String docId = saved("OrgDB", "Organization", "CompanyName", "Arc Mesa Design", "Relationship", "Architect", "OfficeCity", "Arcmesa Town", "OfficeState", "AZ", "OfficeZip", "85001");
		// A search on two words of the name finds the row, whose secondaryLabel is city and state
		// without the zip.
		JsonObject byName = row(get(S + "/org/architects/select2?search=Arc%20Mesa"), "id", docId);
		assertEquals("Arcmesa Town, AZ", byName.getString("secondaryLabel"));
		// The city alone also matches, so the search covers the location as well as the name.
		assertTrue(column(get(S + "/org/architects/select2?search=Arcmesa%20Town"), "id").contains(docId));
		// A DocID as the search returns exactly one row, and in this case the label appends
		// OfficeZip after a space, unlike the text search above.
		List<JsonObject> byId = rows(get(S + "/org/architects/select2?search=" + docId));
		assertEquals(1, byId.size());
		assertEquals("Arcmesa Town, AZ 85001", byId.get(0).getString("secondaryLabel"));
	}
}
