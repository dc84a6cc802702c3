/*
 * Stores four tasks for two resources and checks the Gantt chart filtered by resource and a March
 * start window, then the resource list.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The Gantt bars of a project's tasks, by start date, narrowed to a resource and a start window. */
class TasksGanttChartResourceTest extends ProjectHost {
	@Test
	void chartsTheTasksOfAResource() throws Exception {
		String projectNo = key("TKG");
		task(projectNo, "6.2", "Hang doors", "2026-03-16", "2026-03-20", "Resource", "Acme Steel");
		task(projectNo, "6.1", "Set steel", "2026-03-02", "2026-03-06", "Resource", "Acme Steel", "PercentComplete", 0.456, "ActualStartDate", day("2026-03-03"),
			"PredictedFinishDate", day("2026-03-09"));
		task(projectNo, "6.3", "Wire panels", "2026-03-09", "2026-03-13", "Resource", "Bolt Electric");
		task(projectNo, "6.4", "Roof", "2026-04-06", "2026-04-10", "Resource", "Acme Steel");
		// The window keeps 6.1 and 6.2 of Acme Steel; 6.4 starts in April and 6.3 belongs to
		// another resource.
		List<JsonObject> bars = list("/projects/taskList/ganttChart?projectNo=" + projectNo + "&resource=Acme%20Steel&startDate=03/01/2026&endDate=03/31/2026")
			.getValuesAs(JsonObject.class);
		assertEquals(List.of("6.1", "6.2"), bars.stream().map(o -> o.getString("taskId")).toList());
		// A started task's bar runs from its ActualStartDate to its PredictedFinishDate, not from
		// its planned 03-02 to 03-06.
		assertTrue(bars.get(0).getString("startDate").startsWith("2026-03-03"));
		assertTrue(bars.get(0).getString("endDate").startsWith("2026-03-09"));
		// PercentComplete 0.456 appears as 46, the fraction times 100 and rounded.
		assertEquals(46, bars.get(0).getInt("percentComplete"));
		// Acme Steel appears on three tasks but once in the resource list, with names in sorted
		// order.
		assertEquals(List.of("Acme Steel", "Bolt Electric"), list("/projects/taskList/resourceList?projectNo=" + projectNo).getValuesAs(JsonObject.class)
			.stream().map(o -> o.getString("text")).toList());
	}
}
