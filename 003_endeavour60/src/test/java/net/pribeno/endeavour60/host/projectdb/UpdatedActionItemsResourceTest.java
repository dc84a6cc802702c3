/*
 * Checks that the updated action item list, read as a project member, returns only the items of
 * that member's project that are flagged as updated from outside.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The action items of the user's current project that an outside company has updated. */
class UpdatedActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheExternallyUpdatedItems() throws Exception {
		String projectNo = key("OAI"), other = key("OAI");
		// The path carries no project number, so the project is taken from the signed-in user,
		// whom person(projectNo) links to this project.
		String user = person(projectNo);
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "Status", "Open", "ExternalUpdate", "Y");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Paint lobby", "Status", "Open", "ExternalUpdate", "N");
		document(projectDb(), "ActionItem", "ProjectNo", other, "Subject", "Elsewhere", "Status", "Open", "ExternalUpdate", "Y");
		// Of three open items, "Paint lobby" drops out for ExternalUpdate "N" and "Elsewhere" for
		// its other project, leaving "Fix railing".
		assertEquals(List.of("Fix railing"), rowsAs(user, "/projects/actionItemList/updated").stream().map(o -> o.getString("subject")).toList());
	}
}
