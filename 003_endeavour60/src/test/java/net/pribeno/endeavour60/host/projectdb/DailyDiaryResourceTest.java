package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** A daily report: made for a day, then filled in; numbered and its to-date totals carried on from the reports before it, days counted from the notice to proceed; one per day. */
class DailyDiaryResourceTest extends ProjectHost {
	/**
	 * Creates a report with only its project and day.
	 */
	private static HttpResponse<String> create(final String projectNo, final String date) throws Exception {
		return postJson("/projects/dailyDiary/create", "{\"projectNo\":\"" + projectNo + "\",\"diaryDate\":\"" + date + "\"}");
	}

	/** Makes the report of a day and enters its concrete and precipitation, as the form does. */
	private static JsonObject report(final String projectNo, final String date, final int concrete, final String precipitation) throws Exception {
		// The save runs as a person with the DailyReports_Edit right, while create and read run as
		// the default user.
		String editor = person(projectNo, "DailyReports_Edit");
		HttpResponse<String> response = create(projectNo, date);
		String unid = json(response).getString("unid");
		JsonObject made = json(get(SERVICES + "/projects/dailyDiary?unid=" + unid));
		// The whole report as read back is sent again with two fields changed, as the form does.
		response = as(editor, "/projects/dailyDiary", "json", Json.createObjectBuilder(made).add("concreteToday", concrete).add("precipitation", precipitation).build().toString());
		assertTrue(json(response).getBoolean("success"), response.body());
		return json(get(SERVICES + "/projects/dailyDiary?unid=" + unid));
	}

	@Test
	void carriesTheTotalsOn() throws Exception {
		String projectNo = key("DDR");
		// The notice to proceed is 2026-02-27.
		project(projectNo, "Harbor Clinic", "ProjectProceedDate", day("2026-02-27"));
		JsonObject rain = report(projectNo, "2026-03-02", 10, "RAIN");
		assertEquals(1, rain.getInt("diaryReportNo"));
		assertTrue(rain.getBoolean("rainDay"), rain.toString());
		assertEquals(1, rain.getInt("rainDays"), "a report saved with rain counts its own day");
		JsonObject report = report(projectNo, "2026-03-03", 5, "CLEAR");
		assertEquals(2, report.getInt("diaryReportNo"));
		// The concrete to date is 10 + 5 = 15.
		assertEquals(15, report.getJsonNumber("concreteToDate").intValue(), report.toString());
		assertEquals(1, report.getInt("rainDays"));
		// 2026-03-02 and 2026-03-03 are a Monday and a Tuesday, so 2 weekdays are worked.
		assertEquals(2, report.getInt("weekDaysWorked"));
		// From 2026-02-27 to 2026-03-03 is 4 days, since 2026 is not a leap year.
		assertEquals(4, report.getInt("calendarDays"));
		assertNotEquals(200, create(projectNo, "2026-03-03").statusCode(), "one report a day");
	}
}
