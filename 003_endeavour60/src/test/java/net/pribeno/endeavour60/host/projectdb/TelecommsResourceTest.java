/*
 * Checks that the telecommunication list of one project answers just that project's call records,
 * mapping the stored subject, recipient and sender items to subject, sentTo and sentFrom; the
 * records are written straight into the project database and read back over REST.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The call records of a project. */
class TelecommsResourceTest extends ProjectHost {
	@Test
	void listsTheCallsOfTheProject() throws Exception {
		String projectNo = key("TELL");
		document(projectDb(), "TeleComm", "ProjectNo", projectNo, "TeleCommSubject", "Crane permit", "TeleCommTo", "City Permits",
			"TeleCommFrom", "Pribeno GC");
		// Saved under the form name "Telecomm" rather than "TeleComm", yet the expected list
		// includes it, so this spelling of the form must still be listed.
		document(projectDb(), "Telecomm", "ProjectNo", projectNo, "TeleCommSubject", "Steel delivery", "TeleCommTo", "Acme Steel");
		// A fresh key("TELL") result is another project number, so this record must stay out of
		// the answer.
		document(projectDb(), "TeleComm", "ProjectNo", key("TELL"), "TeleCommSubject", "Elsewhere");
		List<JsonObject> rows = rows("/projects/telecommunicationList?projectNo=" + projectNo);
		// Subjects are sorted before comparing because the order of the rows is not part of what
		// is checked.
		assertEquals(List.of("Crane permit", "Steel delivery"), rows.stream().map(o -> o.getString("subject")).sorted().toList());
		// The row is picked by subject, not by position, for the same reason.
		JsonObject crane = rows.stream().filter(o -> o.getString("subject").equals("Crane permit")).findFirst().orElseThrow();
		assertEquals("City Permits", crane.getString("sentTo"));
		assertEquals("Pribeno GC", crane.getString("sentFrom"));
	}
}
