/*
 * Stores two projects under distinct numbers, asks the profile list for one number and checks that
 * only that project's row comes back, carrying its name, city and DocID.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The list of project profiles, one project by its number. */
class ProjectProfilesResourceTest extends ProjectHost {
	@Test
	void listsTheProfileOfTheProject() throws Exception {
		String projectNo = key("PP");
		String docId = project(projectNo, "Harbor Clinic", "ProjectCity", "Portland").getItemValueString("DocID");
		// A second project under another key shows that the number filter leaves it out.
		project(key("PP"), "Dock Warehouse");
		List<JsonObject> rows = rows("/projects/projectProfileList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("Harbor Clinic", rows.get(0).getString("projectName"));
		assertEquals("Portland", rows.get(0).getString("city"));
		assertEquals(docId, rows.get(0).getString("docId"));
	}
}
