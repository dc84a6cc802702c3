/*
 * Checks the ready-to-start list for the current project of a person made with person(projectNo).
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Tasks of the person's current project not yet started though planned to start by today. */
class TasksUnstartedReadyToStartResourceTest extends ProjectHost {
	@Test
	void listsTheTasksDueToStart() throws Exception {
		String projectNo = key("TKU");
		String user = person(projectNo);
		// Dates come from the clock so the check holds whenever the test runs.
		String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
		task(projectNo, "4.1", "Excavate", today, tomorrow);
		task(projectNo, "4.2", "Backfill", tomorrow, tomorrow);
		task(projectNo, "4.3", "Survey", today, tomorrow, "PercentComplete", 0.2, "ActualStartDate", day(today));
		// Only Excavate qualifies: Backfill is planned to start tomorrow, and Survey already has
		// an actual start and progress.
		assertEquals(List.of("Excavate"), rowsAs(user, "/projects/unstartedReadyToStartTaskList").stream().map(o -> o.getString("description")).toList());
	}
}
