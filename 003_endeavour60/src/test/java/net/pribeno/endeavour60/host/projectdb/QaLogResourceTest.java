/*
 * Walks one daily-log subcontractor entry through the QA log endpoints. A QA checklist in RefDB
 * supplies a category's questions; an editor with DailyReports_Edit adds the category, answers one
 * question with notes and a multipart file, then removes that file. The question helper reads the
 * log back after each step, so every check sees stored state rather than the write responses.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The quality checks of a subcontractor's daily log: a category's questions brought in from the reference checklist, answered with a note and a file. */
class QaLogResourceTest extends ProjectHost {
	private static JsonObject question(final String unid) throws Exception {
		HttpResponse<String> response = get(SERVICES + "/projects/qaLog?unid=" + unid);
		assertEquals(200, response.statusCode(), response.body());
		// Takes the first category's question list and its second entry, which for the checklist
		// seeded below is "Rebar inspected?".
		return json(response).getJsonArray("questionList").getJsonObject(0).getJsonArray("questionList").getJsonObject(1);
	}

	@Test
	void answersTheChecksOfACategory() throws Exception {
		String projectNo = key("QAL"), category = key("Concrete");
		// The category name is made unique with key so the category list can be checked for it
		// among checklists left by other tests.
		document(database("RefDB"), "Checklist", "Type", "QA", "Category", category, "SortOrder", 1, "Trade", "Concrete",
			"Questions", new Vector<>(List.of("Forms braced?", "Rebar inspected?")));
		String diaryId = diary(projectNo, "2026-03-02").getItemValueString("DocID");
		String unid = document(projectDb(), "DiarySub", "ProjectNo", projectNo, "DiaryDocID", diaryId, "DiaryDate", day("2026-03-02"), "DiarySub", "Acme Concrete",
			"OrgDocID", organization("Acme Concrete").getItemValueString("DocID"), "MaterialArea", "Main", "DocID", newId()).getUniversalID();
		jakarta.json.JsonArray categories = list("/projects/qaLog/categoryList");
		assertTrue(categories.getValuesAs(jakarta.json.JsonString.class).stream().anyMatch(s -> s.getString().equals(category)), categories.toString());

		String editor = person(projectNo, "DailyReports_Edit");
		HttpResponse<String> response = as(editor, "/projects/qaLog/addCategory", "unid", unid, "category", category);
		assertTrue(json(response).getBoolean("success"), response.body());
		assertEquals("Rebar inspected?", question(unid).getString("question"));
		assertFalse(json(as(editor, "/projects/qaLog/addCategory", "unid", unid, "category", category)).getBoolean("success"), "a category once only");

		response = multipartAs(editor, "/projects/qaLog/setAnswer", "unid", unid, "category", category, "question", "Rebar inspected?",
			"answer", "Complete", "notes", "City inspector passed it", "file", Map.entry("inspection.pdf", "%PDF-1.4 report".getBytes()));
		JsonObject answered = question(unid);
		// The answer is sent as "Complete" and read back in upper case.
		assertEquals("COMPLETE", answered.getString("answer"));
		assertEquals("inspection.pdf", answered.getJsonArray("attachmentList").getJsonObject(0).getString("name"));

		// The attachment is named by the file name given in the multipart upload.
		response = as(editor, "/projects/qaLog/removeAttachment", "unid", unid, "category", category, "question", "Rebar inspected?", "attachment", "inspection.pdf");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(0, question(unid).getJsonArray("attachmentList").size());
	}
}
