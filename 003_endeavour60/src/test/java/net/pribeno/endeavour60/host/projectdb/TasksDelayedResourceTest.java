/*
 * Checks that the delayed-task list, asked as a person whose current project is set by
 * person(projectNo), holds only that project's tasks marked Delayed Y.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The delayed tasks of the person's current project. */
class TasksDelayedResourceTest extends ProjectHost {
	@Test
	void listsTheDelayedTasks() throws Exception {
		String projectNo = key("TKD");
		String user = person(projectNo);
		task(projectNo, "2.1", "Set steel", "2026-03-02", "2026-03-06", "PercentComplete", 0.4, "ActualStartDate", day("2026-03-02"),
			"Delayed", "Y", "DelayReason", "Weather");
		task(projectNo, "2.2", "Deck", "2026-03-09", "2026-03-13");
		// A delayed task under another project number must not appear.
		task(key("TKD"), "2.1", "Elsewhere", "2026-03-02", "2026-03-06", "Delayed", "Y");
		assertEquals(List.of("Set steel"), rowsAs(user, "/projects/delayedTaskList").stream().map(o -> o.getString("description")).toList());
	}
}
