/*
 * Checks that the company picker finds one company by its full name and also by its DocID,
 * answering the DocID as id and the company number with the name as text.
 */
package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;

import org.junit.jupiter.api.Test;

/** The companies of the group, picked by name or by DocID. */
class CompaniesResourceTest extends RefFixture {
	@Test
	void picksACompanyByNameOrDocId() throws Exception {
		// ref(...) set DocID to the document's UNID; that value is both the expected id and the
		// later search.
		String docId = ref("Company", "CompanyNo", "C71", "CompanyName", "Harbor Builders").getItemValueString("DocID");
		// Shares the word "Builders", but the count of one shows the full-name search leaves it
		// out.
		ref("Company", "CompanyNo", "C72", "CompanyName", "Summit Builders");
		JsonArray byName = list("companyList/select2?search=Harbor%20Builders");
		assertEquals(1, byName.size(), byName.toString());
		assertEquals(docId, byName.getJsonObject(0).getString("id"));
		JsonArray byDocId = list("companyList/select2?search=" + docId);
		assertEquals(1, byDocId.size(), byDocId.toString());
		assertEquals("C71 Harbor Builders", byDocId.getJsonObject(0).getString("text"));
	}
}
