/*
 * Stores one Safety document for the project and one for another project number, then checks that
 * the inspection list returns only the first, with SubmittedBy and UnsafeActsObserved mapped to
 * camel-case keys.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The safety inspections of a project. */
class SafetyInspectionsResourceTest extends ProjectHost {
	@Test
	void listsTheInspectionsOfTheProject() throws Exception {
		String projectNo = key("SAFL");
		document(projectDb(), "Safety", "ProjectNo", projectNo, "SubmittedBy", "Ann Lee", "UnsafeActsObserved", "Open edge on level 3");
		// A document under another key must not appear.
		document(projectDb(), "Safety", "ProjectNo", key("SAFL"), "SubmittedBy", "Elsewhere");
		List<JsonObject> rows = rows("/projects/safetyInspectionList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("Ann Lee", rows.get(0).getString("submittedBy"));
		assertEquals("Open edge on level 3", rows.get(0).getString("unsafeActsObserved"));
	}
}
