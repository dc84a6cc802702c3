/*
 * Checks the organization picker service under one base path. Given a project number as category,
 * its main list returns the project directory grouped under relationship labels. Given
 * CONTACT_LIST and an organization's UNID, it returns that organization and its contacts. The
 * select2 routes match a case-insensitive prefix of the company name or take a DocID, and the
 * client and subcontractor variants also filter by relationship.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The organization picker: its lists by picker type, and the select widgets of all organizations, clients, subcontractors. */
class OrganizationListResourceTest extends AreaTest {
	private static final String L = S + "/org/organizationList";

	@Test
	void pickerListsTheProjectDirectoryOrAnOrganizationsContacts() throws Exception {
		// The project exists in ProjectDB, and the directory entry is an OrganizationProject
		// document linking a company to the project number.
		saved("ProjectDB", "Project", "ProjectNo", "OLR-1", "ProjectName", "Olr Station", "ProjectStatus", "In Progress");
		saved("OrgDB", "OrganizationProject", "ProjectNo", "OLR-1", "CompanyName", "Olr Roofers", "OrgDocID", newId(), "Relationship", "Subcontractor");
		String org = saved("OrgDB", "Organization", "CompanyName", "Olr Owner Corp", "Relationship", "Owner", "Status", "Active");
		// The contact list is keyed by UNID, not DocID, so the UNID is looked up through the
		// (DocIDs) view with the DocID that saved returned.
		String unid = database("OrgDB").getView("(DocIDs)").getDocumentByKey(org, true).getUniversalID();
		saved("OrgDB", "Contact", "FullName", "Olr Jo Owner", "OrgDocID", org, "Status", "Active");
		String directory = get(L + "?category=OLR-1").body();
		// The directory opens with a group whose label is the relationship and whose disabled flag
		// is false, and the company follows under it.
		assertTrue(directory.startsWith("[{\"disabled\":false,\"label\":\"Subcontractor\",") && directory.contains("\"label\":\"Olr Roofers\""), directory);
		String contacts = get(L + "?type=CONTACT_LIST&category=" + unid).body();
		assertTrue(contacts.contains("\"label\":\"Olr Owner Corp\"") && contacts.contains("\"label\":\"Olr Jo Owner\""), contacts);
		// Without a category, the contact list answers with an empty JSON array.
		assertEquals("[]", get(L + "?type=CONTACT_LIST").body());
		// The type list gives the four picker types in this fixed order.
		assertEquals("[\"CONTRACT_LIST\",\"PROJECT_DIRECTORY\",\"CONTACT_LIST\",\"ALL_ORGANIZATIONS\"]", get(L + "/typeList").body());
	}

	@Test
	void selectFindsByNamePrefixOrDocId() throws Exception {
		// The state item holds a code and a name, and the label keeps only the code, giving city,
		// comma, code.
		String tx = saved("OrgDB", "Organization", "CompanyName", "Olrprefix Builders", "OfficeCity", "Waco", "OfficeState", "TX - Texas");
		String nocity = saved("OrgDB", "Organization", "CompanyName", "Olrprefix Supply", "OfficeState", "OK");
		// Here the search word is not at the start of the name, so the prefix match must skip this
		// organization.
		saved("OrgDB", "Organization", "CompanyName", "The Olrprefix Co");
		// The lower-case search finds both capitalised names, in this order, and leaves out the
		// name that only contains the word later on.
		assertEquals(List.of(tx, nocity), column(get(L + "/select2?search=olrprefix"), "id"));
		// With no city, the label is the state alone, with no leading comma.
		assertEquals(List.of("Waco, TX", "OK"), column(get(L + "/select2?search=olrprefix"), "secondaryLabel"));
		assertEquals(List.of(nocity), column(get(L + "/select2?search=" + nocity), "id"));
		// With no search, the answer is a single row whose id is the empty string.
		assertEquals(List.of(""), column(get(L + "/select2"), "id"));
	}

	@Test
	void clientsAndSubcontractorsByPrefixOrDocId() throws Exception {
		String client = saved("OrgDB", "Organization", "CompanyName", "Olrc School District", "Relationship", "Client");
		String sub = saved("OrgDB", "Organization", "CompanyName", "Olrc Tile Setters", "Relationship", "Subcontractor");
		// The prefix matches both organizations by name, but only the Client comes back.
		assertEquals(List.of(client), column(get(L + "/clients/select2?search=olrc"), "id"));
		assertEquals(List.of(client), column(get(L + "/clients/select2?search=" + client), "id"));
		// An upper-case prefix running past a space into the next word still matches, so the
		// prefix is taken over the whole name.
		assertEquals(List.of(sub), column(get(L + "/subcontractors/select2?search=OLRC%20t"), "id"));
		// The client's DocID given to the subcontractor picker yields only the empty row, so the
		// DocID lookup also keeps the relationship filter.
		assertEquals(List.of(""), column(get(L + "/subcontractors/select2?search=" + client), "id"));
	}
}
