/*
 * Checks that the all-contacts list holds contacts of different organizations. It maps FullName,
 * JobTitle and CompanyName to fullName, title and companyName, next to the DocID that saved
 * returned.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** All contacts of every organization. */
class AllContactsResourceTest extends AreaTest {
	@Test
	void listsEveryContact() throws Exception {
		String docId = saved("OrgDB", "Contact", "FullName", "Alc Dana Reyes", "JobTitle", "Estimator", "CompanyName", "Alc Builders", "OrgDocID", newId());
		saved("OrgDB", "Contact", "FullName", "Alc Lee Park", "CompanyName", "Alc Other Co", "OrgDocID", newId());
		JsonObject row = row(get(S + "/org/contactList/all"), "fullName", "Alc Dana Reyes");
		assertEquals(List.of(docId, "Estimator", "Alc Builders"), List.of(row.getString("docId"), row.getString("title"), row.getString("companyName")));
		// The second contact, under another organization, must also appear, because this list
		// takes no category.
		assertTrue(column(get(S + "/org/contactList/all"), "fullName").contains("Alc Lee Park"));
	}
}
