/*
 * Checks that an organization's project-team list keeps only teams whose project exists with the
 * status In Progress.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The project teams of an organization (the category): only those of projects in progress. */
class ProjectTeamsResourceTest extends AreaTest {
	@Test
	void listsTeamsOfProjectsInProgress() throws Exception {
		String org = newId();
		saved("ProjectDB", "Project", "ProjectNo", "PTS-1", "ProjectName", "Pts Library", "ProjectStatus", "In Progress");
		// The Complete project drops its team from the list.
		saved("ProjectDB", "Project", "ProjectNo", "PTS-2", "ProjectName", "Pts Museum", "ProjectStatus", "Complete");
		saved("OrgDB", "OrganizationProject", "OrgDocID", org, "ProjectNo", "PTS-1", "ProjectName", "Pts Library", "CompanyName", "Pts Roofing",
			"AccessRoles", "Subcontractor");
		saved("OrgDB", "OrganizationProject", "OrgDocID", org, "ProjectNo", "PTS-2", "ProjectName", "Pts Museum", "CompanyName", "Pts Roofing");
		// No Project document carries PTS-404, so this team is dropped as well.
		saved("OrgDB", "OrganizationProject", "OrgDocID", org, "ProjectNo", "PTS-404", "ProjectName", "Pts Unknown", "CompanyName", "Pts Roofing");
		List<JsonObject> rows = rows(get(S + "/org/projectTeamList?category=" + org));
		assertEquals(1, rows.size(), rows::toString);
		// The one row left also carries the team's AccessRoles.
		assertEquals(List.of("PTS-1", "Subcontractor"), List.of(rows.get(0).getString("projectNo"), rows.get(0).getString("accessRoles")));
	}
}
