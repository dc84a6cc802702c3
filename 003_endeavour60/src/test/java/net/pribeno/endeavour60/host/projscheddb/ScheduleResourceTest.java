/*
 * Takes a project schedule through REST: create answers a UNID, a read returns the schedule with
 * its date and reason list, posting the read object back with fields replaced revises it, and a
 * DELETE keeps the document but changes its form to Void.
 */
package net.pribeno.endeavour60.host.projscheddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import net.pribeno.endeavour60.host.projectdb.ProjectHost;

import org.junit.jupiter.api.Test;

/** A project schedule: recorded with its date and reasons, revised, deleted (voided). */
class ScheduleResourceTest extends ProjectHost {
	@Test
	void recordsAndRevisesASchedule() throws Exception {
		// key(...) makes the project name new for each run so earlier schedules cannot match.
		String project = key("Harbor Clinic");
		// scheduleReason goes in as a JSON array of two values; the read below checks that both
		// come back.
		HttpResponse<String> response = postJson("/projSchedule/schedule/create", "{\"project\":\"" + project + "\",\"scheduleDate\":\"2026-03-02\","
			+ "\"revision\":\"R1\",\"scheduleType\":\"Production\",\"scheduleReason\":[\"Owner change\",\"Weather\"],\"status\":\"Draft\"}");
		String unid = json(response).getString("unid");

		JsonObject schedule = json(get(SERVICES + "/projSchedule/schedule?unid=" + unid));
		// Checked with startsWith since the date may come back with a time part after it.
		assertTrue(schedule.getString("scheduleDate").startsWith("2026-03-02"), schedule.toString());
		assertEquals(2, schedule.getJsonArray("scheduleReason").size());
		// Revision and status change together, but only the revision is read back.
		response = postJson("/projSchedule/schedule", Json.createObjectBuilder(schedule).add("revision", "R2").add("status", "Published").build().toString());
		assertEquals(200, response.statusCode(), response.body());
		// Read through the service again rather than from the database, so the answer the client
		// sees is checked.
		assertEquals("R2", json(get(SERVICES + "/projSchedule/schedule?unid=" + unid)).getString("revision"));

		assertTrue(json(call("DELETE", SERVICES + "/projSchedule/schedule/" + unid, null)).getBoolean("success"));
		// The document stays reachable by its UNID after the delete; voiding shows as the form
		// item turning to "Void".
		assertEquals("Void", database("ProjectSchedDB").getDocumentByUNID(unid).getItemValueString("Form"));
	}
}
