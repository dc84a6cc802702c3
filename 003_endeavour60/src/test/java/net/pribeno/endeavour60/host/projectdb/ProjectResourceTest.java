/*
 * Exercises the single-project endpoints against projects stored through the shared ProjectHost
 * helpers. It covers reading a profile by number and by UNID, the print header, schedule figures
 * derived from start and finish dates, the team list and its search, and the CSI standard with its
 * per-area fallback. Each test makes its own project number with key, so tests do not see each
 * other's data.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A project profile: read by UNID or number, its print header, schedule, team and CSI standard. */
class ProjectResourceTest extends ProjectHost {
	@Test
	void readsTheProfileAndItsPrintHeader() throws Exception {
		String projectNo = key("PR");
		Document doc = project(projectNo, "Harbor Clinic", "ProjectAddress1", "12 Dock St", "dbaName", "Harbor Builders", "GCdbaName", "Pribeno GC");
		JsonObject profile = json(get(SERVICES + "/projects/project/byProjectNo?projectNo=" + projectNo));
		// The profile read by project number reports the same UNID the stored document has, and
		// that UNID then fetches the profile again.
		assertEquals(doc.getUniversalID(), profile.getString("unid"));
		assertEquals("Harbor Clinic", json(get(SERVICES + "/projects/project?unid=" + doc.getUniversalID())).getString("projectName"));
		// The print header maps the stored items ProjectAddress1, dbaName and GCdbaName to the
		// lower-case keys projectAddress, dbaname and gcdbaname.
		JsonObject header = json(get(SERVICES + "/projects/project/printHeader?projectNo=" + projectNo));
		assertEquals("12 Dock St", header.getString("projectAddress"));
		assertEquals("Harbor Builders", header.getString("dbaname"));
		assertEquals("Pribeno GC", header.getString("gcdbaname"));
	}

	@Test
	void scheduleCountsTheDaysAndTheShareDone() throws Exception {
		// With the start at day(-10) and the finish at day(30), the expected duration is 40 days
		// with 30 remaining, so the share done is 10 / 40 = 0.25.
		String unid = project(key("PR"), "Harbor Clinic", "ProjectStartDate", day(-10), "ProjectFinishDate", day(30)).getUniversalID();
		JsonObject schedule = json(get(SERVICES + "/projects/project/schedule?unid=" + unid));
		assertEquals(40, schedule.getInt("projectDuration"));
		assertEquals(30, schedule.getInt("daysUntilFinish"));
		assertEquals(0.25, schedule.getJsonNumber("percentComplete").doubleValue(), 1e-9);
		// A finish five days past on a 35-day span would give 40 / 35, above one; the expected 1.0
		// shows the share is held at the whole.
		unid = project(key("PR"), "Harbor Clinic", "ProjectStartDate", day(-40), "ProjectFinishDate", day(-5)).getUniversalID();
		assertEquals(1.0, json(get(SERVICES + "/projects/project/schedule?unid=" + unid)).getJsonNumber("percentComplete").doubleValue());
	}

	@Test
	void teamAndItsSearch() throws Exception {
		String projectNo = key("PR");
		project(projectNo, "Harbor Clinic", "ProjectStaff", List.of("Ann Lee", "Bob Ray"));
		assertEquals(List.of("Ann Lee", "Bob Ray"), structure(get(SERVICES + "/projects/project/team?projectNo=" + projectNo)).asJsonArray()
			.stream().map(v -> v.asJsonObject().getString("label")).toList());
		// The select2 search for "bob" matches "Bob Ray" regardless of case and returns the name
		// under "text", where the plain team list uses "label".
		assertEquals(List.of("Bob Ray"), structure(get(SERVICES + "/projects/project/team/select2?projectNo=" + projectNo + "&search=bob"))
			.asJsonArray().stream().map(v -> v.asJsonObject().getString("text")).toList());
	}

	@Test
	void csiStandardOfTheProjectOrOfAnArea() throws Exception {
		String projectNo = key("PR");
		project(projectNo, "Harbor Clinic", "CSIStandard", "MasterFormat 2018");
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 1, "ProjectAreaDesc", "Garage", "CSIStandard", "MasterFormat 1995",
			"DocID", newId());
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 2, "ProjectAreaDesc", "Tower", "DocID", newId());
		String path = SERVICES + "/projects/project/csiStandard?projectNo=" + projectNo;
		assertEquals("MasterFormat 2018", json(get(path)).getString("csiStandard"));
		assertEquals("MasterFormat 1995", json(get(path + "&area=Garage")).getString("csiStandard"));
		assertEquals("MasterFormat 2018", json(get(path + "&area=Tower")).getString("csiStandard"), "an area without one takes the project's");
		// An area with no ProjectArea document for the project fails with 422 and a message naming
		// the area.
		HttpResponse<String> response = get(path + "&area=Annex");
		assertEquals(422, response.statusCode());
		assertEquals(true, response.body().contains("Unable to find area Annex"), response.body());
	}
}
