/*
 * Checks one organization's contact list and its picker. The list takes the organization's DocID
 * as category and returns only contacts with that OrgDocID. The picker takes the organization
 * DocID as docId. With no search it returns all of that organization's contacts, a full name
 * narrows it regardless of case, and a contact's DocID returns that one contact.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The contacts of one organization (the category is its DocID), and the contact picker of an organization. */
class ContactsResourceTest extends AreaTest {
	@Test
	void listsTheOrganizationsContacts() throws Exception {
		String orgId = newId();
		saved("OrgDB", "Contact", "FullName", "Con Ruth Bell", "JobTitle", "Controller", "CompanyName", "Con Glass Co", "OrgDocID", orgId);
		// This contact belongs to another organization and must not appear in the list.
		saved("OrgDB", "Contact", "FullName", "Con Other Person", "CompanyName", "Con Else Co", "OrgDocID", newId());
		assertEquals(List.of("Con Ruth Bell"), column(get(S + "/org/contactList?category=" + orgId), "fullName"));
	}

	@Test
	void pickerFindsByFullNameOrDocId() throws Exception {
		String orgId = newId();
		String ruth = saved("OrgDB", "Contact", "FullName", "Con Ruth Stone", "CompanyName", "Con Stone Co", "OrgDocID", orgId);
		saved("OrgDB", "Contact", "FullName", "Con Ray Stone", "CompanyName", "Con Stone Co", "OrgDocID", orgId);
		assertEquals(2, rows(get(S + "/org/contactList/select2?docId=" + orgId)).size());
		// The search is lower case while the name is saved capitalised, so the match ignores case.
		// Only the first row is checked.
		assertEquals(ruth, rows(get(S + "/org/contactList/select2?docId=" + orgId + "&search=con%20ruth%20stone")).get(0).getString("id"));
		List<JsonObject> byId = rows(get(S + "/org/contactList/select2?docId=" + orgId + "&search=" + ruth));
		// When looked up by DocID, the row's text is the contact's full name.
		assertEquals(List.of("Con Ruth Stone"), byId.stream().map(o -> o.getString("text")).toList());
	}
}
