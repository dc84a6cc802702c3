/*
 * Checks that the meeting list of a project returns only that project's meetings, with Subject,
 * MeetingType and MaterialArea given as subject, type and area.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The meetings of a project. */
class MeetingsResourceTest extends ProjectHost {
	@Test
	void listsTheMeetingsOfTheProject() throws Exception {
		String projectNo = key("MTL");
		document(projectDb(), "Meeting", "ProjectNo", projectNo, "Subject", "OAC 4", "MeetingType", "OAC", "MaterialArea", "Garage");
		// A second key makes another project, whose meeting must not be listed.
		document(projectDb(), "Meeting", "ProjectNo", key("MTL"), "Subject", "Elsewhere");
		List<JsonObject> rows = rows("/projects/meetingList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals("OAC 4", rows.get(0).getString("subject"));
		assertEquals("OAC", rows.get(0).getString("type"));
		assertEquals("Garage", rows.get(0).getString("area"));
	}
}
