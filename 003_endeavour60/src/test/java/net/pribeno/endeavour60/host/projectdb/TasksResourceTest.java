/*
 * Stores two tasks for a project and one for another, then checks the task list's statuses and
 * dates and the select2 picker's search.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The schedule tasks of a project: dates and status as the task form reckons them, and the task picker. */
class TasksResourceTest extends ProjectHost {
	@Test
	void listsTheProjectTasks() throws Exception {
		String projectNo = key("TKL");
		task(projectNo, "1.1", "Pour slab", "2026-03-02", "2026-03-06");
		task(projectNo, "1.2", "Frame walls", "2026-03-09", "2026-03-13", "PercentComplete", 0.5, "ActualStartDate", day("2026-03-10"),
			"PredictedFinishDate", day("2026-03-18"));
		task(key("TKL"), "1.1", "Elsewhere", "2026-03-02", "2026-03-06");
		// Rows are keyed by taskId, so the checks do not depend on the list's order.
		Map<String, JsonObject> rows = rows("/projects/taskList?projectNo=" + projectNo).stream().collect(Collectors.toMap(o -> o.getString("taskId"), o -> o));
		assertEquals(List.of("1.1", "1.2"), rows.keySet().stream().sorted().toList());
		JsonObject slab = rows.get("1.1"), walls = rows.get("1.2");
		assertEquals("Not Started", slab.getString("status"));
		// Frame walls is half done with a predicted finish of 03-18, past its planned 03-13, which
		// the list reports as late.
		assertEquals("In Progress - Late", walls.getString("status"));
		// Started tasks report their actual start and predicted finish in place of the planned
		// dates.
		assertTrue(walls.getString("startDate").startsWith("2026-03-10"), walls.toString());
		assertTrue(walls.getString("finishDate").startsWith("2026-03-18"), walls.toString());
		List<JsonObject> picked = list("/projects/taskList/select2?projectNo=" + projectNo + "&search=slab").getValuesAs(JsonObject.class);
		// The picker text joins the WBS number and the description.
		assertEquals(List.of("1.1 Pour slab"), picked.stream().map(o -> o.getString("text")).toList());
	}
}
