/*
 * Checks that the checklist list of a project returns one row per Report document of that project,
 * with ChecklistType given as type and SubmittedBy as submittedBy.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The field checklists of a project. */
class FieldChecklistsResourceTest extends ProjectHost {
	@Test
	void listsTheChecklistsOfTheProject() throws Exception {
		String projectNo = key("CHKL");
		document(projectDb(), "Report", "ProjectNo", projectNo, "ChecklistType", "Roofing", "SubmittedBy", "Ann Lee");
		// A ReportItem of the same project must not show as a row, so the count stays 1.
		document(projectDb(), "ReportItem", "ProjectNo", projectNo, "Question", "Drains clear?");
		// A second key makes another project, whose Report must be left out.
		document(projectDb(), "Report", "ProjectNo", key("CHKL"), "ChecklistType", "Elsewhere");
		List<JsonObject> rows = rows("/projects/checklists?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("Roofing", rows.get(0).getString("type"));
		assertEquals("Ann Lee", rows.get(0).getString("submittedBy"));
	}
}
