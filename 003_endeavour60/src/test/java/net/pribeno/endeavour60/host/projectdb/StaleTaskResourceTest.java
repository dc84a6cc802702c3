/*
 * Seeds three tasks on the current project of a person made with person(projectNo). It checks that
 * the stale-task list, asked as that person, holds only the started task whose predicted finish
 * already passed.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Tasks of the person's current project that are under way but past their expected finish. */
class StaleTaskResourceTest extends ProjectHost {
	@Test
	void listsTheStaleTasks() throws Exception {
		String projectNo = key("TKS");
		String user = person(projectNo);
		String yesterday = LocalDate.now().minusDays(1).toString(), tomorrow = LocalDate.now().plusDays(1).toString();
		task(projectNo, "3.1", "Rough-in", "2026-01-05", "2026-01-09", "PercentComplete", 0.6, "ActualStartDate", day("2026-01-05"),
			"PredictedFinishDate", day(yesterday));
		task(projectNo, "3.2", "Drywall", "2026-01-05", "2026-01-09", "PercentComplete", 0.3, "ActualStartDate", day("2026-01-05"),
			"PredictedFinishDate", day(tomorrow));
		// Paint is also past its predicted finish but has no actual start or progress, so it is
		// not under way and is left out; Drywall is started but finishes tomorrow.
		task(projectNo, "3.3", "Paint", "2026-01-05", "2026-01-09", "PredictedFinishDate", day(yesterday));
		assertEquals(List.of("Rough-in"), rowsAs(user, "/projects/staleTasks").stream().map(o -> o.getString("description")).toList());
	}
}
