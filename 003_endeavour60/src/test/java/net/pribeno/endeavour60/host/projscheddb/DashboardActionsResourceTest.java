/*
 * Checks that the schedules dashboard, read as a given user, lists the Request documents of the
 * project schedule database that need action and name that user as responsible, each row giving
 * its description, its form and, as subcategory, its project number.
 */
package net.pribeno.endeavour60.host.projscheddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import net.pribeno.endeavour60.host.projectdb.ProjectHost;

import org.junit.jupiter.api.Test;

/** The schedule requests awaiting the signed-in scheduler (the project schedule database's dashboard group). */
class DashboardActionsResourceTest extends ProjectHost {
	@Test
	void listsTheSchedulersAwaitingRequests() throws Exception {
		String projectNo = key("SDA");
		String user = person(projectNo);
		document(database("ProjectSchedDB"), "Request", "ProjectNo", projectNo, "RequestNo", "7", "ActionRequired", 1, "ActionResponsible", user,
			"ActionDesc", "Update the schedule for request 7");
		// ActionRequired 0 keeps this one out even though the user is responsible for it.
		document(database("ProjectSchedDB"), "Request", "ProjectNo", projectNo, "ActionRequired", 0, "ActionResponsible", user, "ActionDesc", "Done");
		// Responsible is USER, the shared test account rather than this user, so this one is left
		// out too.
		document(database("ProjectSchedDB"), "Request", "ProjectNo", projectNo, "ActionRequired", 1, "ActionResponsible", USER, "ActionDesc", "Not theirs");
		List<JsonObject> rows = rowsAs(user, "/schedules/dashboardActions");
		// Only one of the three requests qualifies, so the list must hold its description alone.
		assertEquals(List.of("Update the schedule for request 7"), rows.stream().map(o -> o.getString("description")).toList());
		assertEquals("Request", rows.get(0).getString("form"));
		// The project number comes back in the row's subcategory field.
		assertEquals(projectNo, rows.get(0).getString("subcategory"));
	}
}
