/*
 * Tests subcontractor logs attached to a daily report. A direct create reads back its values, and
 * a create without projectNo takes the project from the daily report it names. A bulk create makes
 * one log for each picked company in an area. A second log for the same company, area and daily
 * report is refused.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A subcontractor's log on a daily report: one made directly, and one per company picked for an area. */
class DailyLogResourceTest extends ProjectHost {
	@Test
	void recordsASubcontractorsDay() throws Exception {
		String projectNo = key("DLR");
		project(projectNo, "Harbor Clinic");
		String diaryId = diary(projectNo, "2026-12-01").getItemValueString("DocID");
		Document org = organization("Acme Steel");
		// The log is linked to the daily report by diaryDocId and to the directory company by
		// orgDocId, and subcontractorName is sent as well.
		HttpResponse<String> response = postJson("/projects/dailyLog/create", "{\"projectNo\":\"" + projectNo + "\",\"diaryDocId\":\"" + diaryId
			+ "\",\"diaryDate\":\"2026-12-01\",\"area\":\"Garage\",\"orgDocId\":\"" + org.getItemValueString("DocID") + "\",\"subcontractorName\":\"Acme Steel\","
			+ "\"peopleOnSite\":5,\"description\":\"Set beams on grid B\"}");
		JsonObject log = json(get(SERVICES + "/projects/dailyLog?unid=" + json(response).getString("unid")));
		assertEquals("Acme Steel", log.getString("subcontractorName"));
		assertEquals(5, log.getInt("peopleOnSite"));
	}

	@Test
	void takesTheProjectOfItsDailyReport() throws Exception {
		String projectNo = key("DLR");
		project(projectNo, "Harbor Clinic");
		String diaryId = diary(projectNo, "2026-12-01").getItemValueString("DocID");
		Document org = organization("Acme Steel");
		// No projectNo is sent, so the project number read back comes from the daily report named
		// by diaryDocId.
		HttpResponse<String> response = postJson("/projects/dailyLog/create", "{\"diaryDocId\":\"" + diaryId + "\",\"diaryDate\":\"2026-12-01\","
			+ "\"area\":\"Garage\",\"orgDocId\":\"" + org.getItemValueString("DocID") + "\",\"subcontractorName\":\"Acme Steel\"}");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(projectNo, json(get(SERVICES + "/projects/dailyLog?unid=" + json(response).getString("unid"))).getString("projectNo"));
	}

	@Test
	void createsALogPerPickedCompanyButOneOnlyPerCompanyAndArea() throws Exception {
		String projectNo = key("DLR");
		project(projectNo, "Harbor Clinic");
		String diaryId = diary(projectNo, "2026-12-01").getItemValueString("DocID");
		String acme = organization("Acme Steel").getItemValueString("DocID"), bolt = organization("Bolt Electric").getItemValueString("DocID");
		// createLogs takes form fields rather than JSON, and orgIdList holds the picked companies'
		// DocIDs separated by a comma.
		HttpResponse<String> response = form(SERVICES + "/projects/dailyLog/createLogs", "diaryId", diaryId, "area", "Tower", "selectType", "ProjectDirectory",
			"orgIdList", acme + "," + bolt);
		assertEquals(200, response.statusCode(), response.body());
		List<JsonObject> rows = rows("/projects/dailyLogList?projectNo=" + projectNo);
		// Each picked DocID gives one log named after its company; the names are sorted because
		// their order is not asserted.
		assertEquals(List.of("Acme Steel", "Bolt Electric"), rows.stream().map(o -> o.getString("subcontractor")).sorted().toList());
		assertTrue(rows.stream().allMatch(o -> o.getString("area").equals("Tower")));
		// Bolt Electric already has a log for Tower on this daily report, so this create fails
		// with status 422.
		response = postJson("/projects/dailyLog/create", "{\"projectNo\":\"" + projectNo + "\",\"diaryDocId\":\"" + diaryId
			+ "\",\"diaryDate\":\"2026-12-01\",\"area\":\"Tower\",\"orgDocId\":\"" + bolt + "\",\"subcontractorName\":\"Bolt Electric\"}");
		assertEquals(422, response.statusCode(), response.body());
		// The refused create added no log, so the count stays at 2.
		assertEquals(2, rows("/projects/dailyLogList?projectNo=" + projectNo).size());
	}
}
