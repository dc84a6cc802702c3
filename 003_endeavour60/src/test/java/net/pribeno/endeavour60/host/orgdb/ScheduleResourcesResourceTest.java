/*
 * Checks a project's schedule-resource list and its select2 picker. Only organizations marked as
 * schedule resources whose Projects items name the project are included.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Organizations to assign to a project's schedule: the category is the project; the picker searches the name or takes a DocID. */
class ScheduleResourcesResourceTest extends AreaTest {
	@Test
	void listsTheProjectsScheduleResources() throws Exception {
		// Projects entries carry a leading #, while category and projectNo are given without it,
		// so SCR-1 matches #SCR-1.
		saved("OrgDB", "Organization", "CompanyName", "Scr Crane Rental", "ScheduleResource", "Yes", "ResourceID", "CR-9", "Projects", List.of("#SCR-1", "#SCR-2"), "OfficeCity", "Fargo");
		// This organization is listed under the project, but ScheduleResource is No, so it is not
		// counted.
		saved("OrgDB", "Organization", "CompanyName", "Scr Not A Resource", "ScheduleResource", "No", "Projects", "#SCR-1");
		JsonObject row = row(get(S + "/org/scheduleResourceList?category=SCR-1"), "companyName", "Scr Crane Rental");
		assertEquals("CR-9", row.getString("resourceId"));
		assertEquals(1, rows(get(S + "/org/scheduleResourceList?category=SCR-1")).size());
	}

	@Test
	void pickerSearchesTheNameOrTakesADocId() throws Exception {
		String crane = saved("OrgDB", "Organization", "CompanyName", "Scr Tower Cranes", "ScheduleResource", "Yes", "Projects", "#SCR-3", "OfficeCity", "Minot", "OfficeState", "ND");
		String pumps = saved("OrgDB", "Organization", "CompanyName", "Scr Concrete Pumps", "ScheduleResource", "Yes", "Projects", "#SCR-3");
		// Without a search, both come back in name order, Concrete Pumps before Tower Cranes.
		assertEquals(List.of(pumps, crane), column(get(S + "/org/scheduleResourceList/select2?projectNo=SCR-3"), "id"));
		// TOWER in capitals still finds Tower Cranes, so the name match ignores case.
		assertEquals(List.of(crane), column(get(S + "/org/scheduleResourceList/select2?projectNo=SCR-3&search=TOWER"), "id"));
		// A search equal to a saved key returns that organization. Its secondary label joins the
		// city and the state with a comma and a space.
		JsonObject byId = rows(get(S + "/org/scheduleResourceList/select2?projectNo=SCR-3&search=" + crane)).get(0);
		assertEquals("Minot, ND", byId.getString("secondaryLabel"));
	}
}
