/*
 * Stores an owner schedule with a PDF attached in its Body rich text and a production schedule for
 * the project, plus one for another project. It then checks the schedule list's order, form, area
 * and attached flag.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.junit.jupiter.api.Test;

/** A project's schedules by date: their kind, area, author, status and whether a schedule file is attached. */
class SchedulesResourceTest extends ProjectHost {
	@Test
	void listsTheProjectSchedules() throws Exception {
		String projectNo = key("SCH");
		Document owner = document(projectDb(), "OwnSchedule", "ProjectNo", projectNo, "ScheduleDate", day("2026-03-09"), "MaterialArea", "Main");
		Path file = Files.write(Files.createTempDirectory("schedule").resolve("baseline.pdf"), "%PDF-1.4 baseline".getBytes());
		owner.createRichTextItem("Body").embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", file.toString(), null);
		// The document is saved again after embedding so the attachment is stored before the list
		// is read.
		owner.save();
		document(projectDb(), "ProdSchedule", "ProjectNo", projectNo, "ScheduleDate", day("2026-03-02"), "MaterialArea", "Tower");
		document(projectDb(), "ProdSchedule", "ProjectNo", key("SCH"), "ScheduleDate", day("2026-03-02"));
		List<JsonObject> rows = rows("/projects/scheduleList?projectNo=" + projectNo);
		// The ProdSchedule dated 2026-03-02 comes before the OwnSchedule of 2026-03-09, so rows go
		// by date ascending.
		assertEquals(List.of("ProdSchedule", "OwnSchedule"), rows.stream().map(o -> o.getString("form")).toList());
		assertEquals(List.of("Tower", "Main"), rows.stream().map(o -> o.getString("area")).toList());
		assertEquals(List.of(false, true), rows.stream().map(o -> o.getBoolean("attached")).toList());
	}
}
