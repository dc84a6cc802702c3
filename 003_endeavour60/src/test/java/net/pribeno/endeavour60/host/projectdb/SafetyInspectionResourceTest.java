/*
 * Creates a safety inspection through the JSON create endpoint, then reads it back by the UNID the
 * create answer returns and checks that the comments and inspection date survive.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A site safety inspection: created with its dates and findings, read back. */
class SafetyInspectionResourceTest extends ProjectHost {
	@Test
	void recordsAnInspection() throws Exception {
		String projectNo = key("SAF");
		project(projectNo, "Harbor Clinic");
		HttpResponse<String> response = postJson("/projects/safetyInspection/create", "{\"projectNo\":\"" + projectNo + "\",\"inspectionDate\":\"2026-12-02\","
			+ "\"submitDate\":\"2026-12-03\",\"submittedBy\":\"Ann Lee\",\"comments\":\"Open edge on level 3\"}");
		JsonObject inspection = json(get(SERVICES + "/projects/safetyInspection?unid=" + json(response).getString("unid")));
		assertEquals("Open edge on level 3", inspection.getString("comments"));
		// The date is sent as a plain day and compared by prefix, so any time part after the day
		// does not matter.
		assertTrue(inspection.getString("inspectionDate").startsWith("2026-12-02"), inspection.toString());
	}
}
