/*
 * Checks that the open issue list returns only Open action items of the person's current project
 * whose ItemType is Issue.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The open issues of the user's current project. */
class OpenIssueItemsResourceTest extends ProjectHost {
	@Test
	void listsTheOpenIssues() throws Exception {
		String projectNo = key("OAI");
		String user = person(projectNo);
		// A TQM item and a Closed issue sit alongside this one, so a single row shows that both
		// the type filter and the status filter work.
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Crane access", "Status", "Open", "ItemType", "Issue");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Train crew", "Status", "Open", "ItemType", "TQM");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Permit delay", "Status", "Closed", "ItemType", "Issue");
		assertEquals(List.of("Crane access"), rowsAs(user, "/projects/openIssueItemList").stream().map(o -> o.getString("subject")).toList());
	}
}
