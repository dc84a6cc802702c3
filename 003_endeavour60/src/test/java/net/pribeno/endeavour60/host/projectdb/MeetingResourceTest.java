/*
 * Checks that creating a meeting turns the newline-separated attendees into a MeetingAttendees
 * list and sets MeetingDocID to the document's own UNID. It also checks that reading the meeting
 * joins the attendees back with newlines.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project meeting: created with its people as lines of text, kept as lists, read back. */
class MeetingResourceTest extends ProjectHost {
	@Test
	void createsAndReadsAMeeting() throws Exception {
		String projectNo = key("MTG");
		project(projectNo, "Harbor Clinic");
		// The doubled backslash leaves an escaped newline in the JSON, so the attendees arrive as
		// the two lines Ann Lee and Bob Ray.
		HttpResponse<String> response = postJson("/projects/meeting/create", "{\"projectNo\":\"" + projectNo + "\",\"meetingDate\":\"2026-12-03\","
			+ "\"subject\":\"OAC 4\",\"area\":\"Main\",\"meetingType\":\"OAC\",\"attendees\":\"Ann Lee\\nBob Ray\",\"status\":\"Open\"}");
		String unid = json(response).getString("unid");
		Document doc = projectDb().getDocumentByUNID(unid);
		assertEquals(List.of("Ann Lee", "Bob Ray"), doc.getItemValue("MeetingAttendees"));
		assertEquals(unid, doc.getItemValueString("MeetingDocID"));
		JsonObject meeting = json(get(SERVICES + "/projects/meeting?unid=" + unid));
		assertEquals("Ann Lee\nBob Ray", meeting.getString("attendees"));
		// Only the day is checked, since the date may come back with a time part.
		assertTrue(meeting.getString("meetingDate").startsWith("2026-12-03"), meeting.toString());
	}
}
