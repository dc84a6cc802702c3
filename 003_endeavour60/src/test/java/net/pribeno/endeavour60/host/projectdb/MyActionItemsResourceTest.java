/*
 * Checks that my action items returns the items where the signed-in person is one of the
 * Responsible names or is the Author, and leaves out the rest.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The action items of a project that the signed-in person is responsible for or wrote. */
class MyActionItemsResourceTest extends ProjectHost {
	@Test
	void listsTheItemsOfTheUser() throws Exception {
		// person gives a name of the form CN=common/O=local, and common cuts it down to the bare
		// common name, which is the form these items store.
		String projectNo = key("MAI"), user = person(projectNo), me = common(user);
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Fix railing", "Status", "Open", "Responsible", List.of("Jo Smith", me));
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Order glass", "Status", "Open", "Responsible", "Jo Smith",
			"Author", me);
		document(projectDb(), "ActionItem", "ProjectNo", projectNo, "Subject", "Paint lobby", "Status", "Open", "Responsible", "Jo Smith");
		assertEquals(List.of("Fix railing", "Order glass"), rowsAs(user, "/projects/myActionItemList?projectNo=" + projectNo).stream()
			.map(o -> o.getString("subject")).sorted().toList());
	}
}
