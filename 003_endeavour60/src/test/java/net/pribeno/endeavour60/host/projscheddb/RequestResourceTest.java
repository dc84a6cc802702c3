/*
 * Takes a schedule request through REST: create answers a UNID, a read by that UNID gives the
 * request as JSON, posting that object back with one field changed updates the same document, and
 * a DELETE naming a reason in its path keeps the document and stores the reason in DeletedReason.
 */
package net.pribeno.endeavour60.host.projscheddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import net.pribeno.endeavour60.host.projectdb.ProjectHost;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A request to the project scheduler for a schedule change: raised, revised, withdrawn with a reason (voided). */
class RequestResourceTest extends ProjectHost {
	@Test
	void raisesAndWithdrawsARequest() throws Exception {
		String requestNo = key("SR");
		HttpResponse<String> response = postJson("/projSchedule/request/create", "{\"requestNo\":\"" + requestNo + "\",\"project\":\"Harbor Clinic\","
			+ "\"scheduleType\":\"Production\",\"description\":\"Resequence the level 2 pours\",\"requiredDate\":\"2026-04-01\",\"status\":\"Open\"}");
		// The create answer carries the new document's UNID, which every later call uses.
		String unid = json(response).getString("unid");
		Document stored = database("ProjectSchedDB").getDocumentByUNID(unid);
		// The stored item is checked directly in the database, not only through the service.
		assertEquals("Production", stored.getItemValueString("ScheduleType"));

		JsonObject request = json(get(SERVICES + "/projSchedule/request?unid=" + unid));
		// Checked with startsWith since the date may come back with a time part after it.
		assertTrue(request.getString("requiredDate").startsWith("2026-04-01"), request.toString());
		// The whole read object is posted back with one field replaced, so the update carries the
		// UNID and every other field as they were read.
		response = postJson("/projSchedule/request", Json.createObjectBuilder(request).add("scheduleType", "Both").build().toString());
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("Both", database("ProjectSchedDB").getDocumentByUNID(unid).getItemValueString("ScheduleType"));

		// The last path segment is the reason for withdrawing; the success flag of the answer is
		// checked before the stored reason.
		assertTrue(json(call("DELETE", SERVICES + "/projSchedule/request/" + unid + "/Duplicate", null)).getBoolean("success"));
		assertEquals("Duplicate", database("ProjectSchedDB").getDocumentByUNID(unid).getItemValueString("DeletedReason"));
	}
}
