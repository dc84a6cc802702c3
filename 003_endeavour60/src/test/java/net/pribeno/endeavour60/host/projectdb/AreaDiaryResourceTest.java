/*
 * Checks that creating an area part stores the sending user as preparer and keeps the link to its
 * daily report. It also checks that the area's own personnel is given back as its total.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An area's part of a daily report: its personnel is the area's total, its author the one who saves it. */
class AreaDiaryResourceTest extends ProjectHost {
	@Test
	void recordsTheAreasCrew() throws Exception {
		String projectNo = key("ADR");
		project(projectNo, "Harbor Clinic");
		String diaryId = diary(projectNo, "2026-12-01").getItemValueString("DocID");
		HttpResponse<String> response = postJson("/projects/areaDiary/create", "{\"projectNo\":\"" + projectNo + "\",\"diaryDocId\":\"" + diaryId
			+ "\",\"diaryDate\":\"2026-12-01\",\"area\":\"Garage\",\"personnel\":4,\"totalPersonnel\":9,\"generalComments\":\"Forms stripped\"}");
		String unid = json(response).getString("unid");
		JsonObject area = json(get(SERVICES + "/projects/areaDiary?unid=" + unid));
		// The total read back is the area's personnel, 4, not the 9 that was sent.
		assertEquals(4, area.getInt("totalPersonnel"));
		Document doc = projectDb().getDocumentByUNID(unid);
		// The create was posted as the default test user, whose name becomes DiaryPreparedBy.
		assertEquals("Test User", doc.getItemValueString("DiaryPreparedBy"));
		assertEquals(diaryId, doc.getItemValueString("DiaryDocID"));
	}
}
