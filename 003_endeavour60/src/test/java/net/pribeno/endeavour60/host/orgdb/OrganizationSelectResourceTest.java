/*
 * Checks the organization-select endpoint from end to end. It saves a project, an organization and
 * an action item of that project, then posts a form naming the item, its database, its form, a
 * select type and the organization's key. Finally it reloads the item and compares three of its
 * items, joined by spaces.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** Assigning an organization to a document that relates to one (an action item of a project). */
class OrganizationSelectResourceTest extends AreaTest {
	@Test
	void assignsTheOrganizationToTheDocument() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "OSR-1", "ProjectName", "Osr Bridge", "ProjectStatus", "In Progress");
		String org = saved("OrgDB", "Organization", "CompanyName", "Osr Bridge Painters", "Relationship", "Subcontractor", "Status", "Active");
		String item = saved("ProjectDB", "ActionItem", "ProjectNo", "OSR-1", "ProjectName", "Osr Bridge", "Subject", "Rails", "ItemText", "Paint the rails", "ItemType", "Action",
			"ItemDate", new java.util.Date(), "DueDate", new java.util.Date(), "Responsible", USER);
		String answer = form(S + "/org/select/organization", "docId", item, "dbKey", "ProjectDB", "form", "ActionItem", "selectType", "ProjectDirectory", "orgDocId", org).body();
		assertTrue(answer.contains("\"success\":true"), answer);
		// The item is found in the (DocIDs) view by the key saved() returned, so that view is
		// keyed on the same value.
		Document doc = database("ProjectDB").getView("(DocIDs)").getDocumentByKey(item, true);
		// AssignedTo must take the company name, OrgDocID the organization's key, and
		// AssignedToSelectType the posted selectType.
		assertEquals("Osr Bridge Painters " + org + " ProjectDirectory", doc.getItemValueString("AssignedTo") + " " + doc.getItemValueString("OrgDocID") + " "
			+ doc.getItemValueString("AssignedToSelectType"));
	}
}
