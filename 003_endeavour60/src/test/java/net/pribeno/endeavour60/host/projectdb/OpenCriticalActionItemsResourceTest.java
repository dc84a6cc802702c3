/*
 * Checks that the open critical list keeps only those action items of the person's current project
 * that are both Open and have critical set to Yes.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The open critical action items of the user's current project. */
class OpenCriticalActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheOpenCriticalItems() throws Exception {
		String projectNo = key("OAI"), other = key("OAI");
		String user = person(projectNo);
		// Of the four items only this one passes every test: the next is not critical, the third
		// is Closed and the last is in another project.
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Shore trench", "Status", "Open", "critical", "Yes");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "Status", "Open", "critical", "No");
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Brace wall", "Status", "Closed", "critical", "Yes");
		document(projectDb(), "ActionItem", "ProjectNo", other, "Subject", "Elsewhere", "Status", "Open", "critical", "Yes");
		assertEquals(List.of("Shore trench"), rowsAs(user, "/projects/openCriticalActionItemList").stream().map(o -> o.getString("subject")).toList());
	}
}
