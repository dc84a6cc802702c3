/*
 * Checks that the open TQM list returns only Open action items of the person's current project
 * whose ItemType is TQM.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The open TQM items of the user's current project. */
class OpenTqmItemsResourceTest extends ProjectHost {
	@Test
	void listsTheOpenTqmItems() throws Exception {
		String projectNo = key("OAI");
		String user = person(projectNo);
		// A Punch Item and a Closed TQM item sit alongside this one, so a single row proves both
		// the type filter and the status filter.
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Train crew", "Status", "Open", "ItemType", "TQM");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "Status", "Open", "ItemType", "Punch Item");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Audit forms", "Status", "Closed", "ItemType", "TQM");
		assertEquals(List.of("Train crew"), rowsAs(user, "/projects/openTqmItemList").stream().map(o -> o.getString("subject")).toList());
	}
}
