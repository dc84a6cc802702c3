package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The daily reports of a project; their print package needs the report server and its report name, which are not set here. */
class DailyDiariesResourceTest extends ProjectHost {
	@Test
	void listsTheReportsOfTheProject() throws Exception {
		String projectNo = key("DDL");
		Document diary = diary(projectNo, "2026-12-01");
		diary.replaceItemValue("DiaryReportNo", 3);
		diary.replaceItemValue("DiaryWeather", List.of("Cloudy", "Rain"));
		diary.replaceItemValue("DiaryConcrete", 10.5);
		diary.replaceItemValue("DiaryTotalPers", 12);
		diary.save();
		diary(key("DDL"), "2026-12-01");
		List<JsonObject> rows = rows("/projects/dailyDiaryList?projectNo=" + projectNo);
		assertEquals(1, rows.size());
		assertEquals(3, rows.get(0).getInt("reportNo"));
		assertEquals("Cloudy, Rain", rows.get(0).getString("weather"));
		assertEquals(10.5, rows.get(0).getJsonNumber("concrete").doubleValue());
		assertEquals(12, rows.get(0).getInt("peopleOnSite"));
		HttpResponse<String> response = form(SERVICES + "/projects/dailyDiaryList/printPackage", "unidList", diary.getUniversalID(), "downloadFile", "false");
		assertEquals(422, response.statusCode());
		assertTrue(response.body().contains("DiaryPackageReport is not defined"), response.body());
	}
}
