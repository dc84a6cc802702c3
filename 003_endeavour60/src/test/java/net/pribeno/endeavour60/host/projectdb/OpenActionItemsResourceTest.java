/*
 * Checks that the open action item list, called with no project number, uses the person's current
 * project and returns only its items whose Status is Open.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The open action items of the user's current project. */
class OpenActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheOpenItemsOfTheCurrentProject() throws Exception {
		String projectNo = key("OAI"), other = key("OAI");
		// person stores projectNo as the person's LastProject, which is how the list finds the
		// project; the items of other must be left out.
		String user = person(projectNo);
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "Status", "Open", "ItemType", "Punch Item");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Paint lobby", "Status", "Closed", "ItemType", "Punch Item");
		document(projectDb(), "ActionItem", "ProjectNo", other, "Subject", "Elsewhere", "Status", "Open", "ItemType", "Punch Item");
		assertEquals(List.of("Fix railing"), rowsAs(user, "/projects/openActionItemList").stream().map(o -> o.getString("subject")).toList());
	}
}
