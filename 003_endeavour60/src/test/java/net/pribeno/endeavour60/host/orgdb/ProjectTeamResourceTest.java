/*
 * Drives the project-team endpoint under one base path. It reads a team by universal id, updates
 * it through a json form field, creates one under /create, and looks up the user's own team by
 * project number. Updates and creation go through formAsEditor; the plain form call must fail and
 * leave the document unchanged.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** An organization's team on a project: made and read, updated by one who may edit organizations (not by others); the user's own team by project number. */
class ProjectTeamResourceTest extends AreaTest {
	private static final String T = S + "/org/projectTeam";

	@Test
	void readsAndUpdatesATeam() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "PTR-1", "ProjectName", "Ptr Arena", "ProjectStatus", "In Progress");
		String org = saved("OrgDB", "Organization", "CompanyName", "Ptr Steel Erectors", "Relationship", "Subcontractor");
		String team = saved("OrgDB", "OrganizationProject", "ProjectNo", "PTR-1", "ProjectName", "Ptr Arena", "OrgDocID", org, "CompanyName", "Ptr Steel Erectors",
			"AccessRoles", "Subcontractor", "WebAccessType", "Limited");
		// The read and update endpoints take the universal id, not the key saved() returned, so
		// the key is turned into a universal id through the (DocIDs) view.
		String unid = database("OrgDB").getView("(DocIDs)").getDocumentByKey(team, true).getUniversalID();
		JsonObject read = json(get(T + "?unid=" + unid));
		// The read maps AccessRoles to role and OrgDocID to orgDocId.
		assertEquals("Subcontractor Limited " + org, read.getString("role") + " " + read.getString("webAccessType") + " " + read.getString("orgDocId"));
		JsonObject updated = json(formAsEditor(T, "json", "{\"unid\":\"" + unid + "\",\"webAccessType\":\"Full\"}"));
		assertTrue(updated.getBoolean("success"), updated::toString);
		// Sent without editor rights, this change to None must report failure, and the next check
		// shows that the Full written above is still there.
		assertFalse(json(form(T, "json", "{\"unid\":\"" + unid + "\",\"webAccessType\":\"None\"}")).getBoolean("success"));
		// The document is read again after both posts. AccessRoles stays Subcontractor because the
		// update sent only webAccessType.
		assertEquals("Full Subcontractor", database("OrgDB").getDocumentByUNID(unid).getItemValueString("WebAccessType") + " "
			+ database("OrgDB").getDocumentByUNID(unid).getItemValueString("AccessRoles"));
	}

	@Test
	void aUserWithoutACompanyHasNoTeam() throws Exception {
		// This team belongs to another company's id. Because the user has no company, the lookup
		// answers with loaded set to false rather than an error.
		saved("OrgDB", "OrganizationProject", "ProjectNo", "PTR-2", "OrgDocID", newId(), "CompanyName", "Ptr Someone Else");
		assertFalse(json(get(T + "/byProjectNo?projectNo=PTR-2")).getBoolean("loaded"));
	}

	@Test
	void makesATeam() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "PTR-3", "ProjectName", "Ptr Depot", "ProjectStatus", "In Progress");
		String org = saved("OrgDB", "Organization", "CompanyName", "Ptr Glaziers", "Relationship", "Subcontractor");
		// The answer carries the created document's universal id as unid.
		JsonObject created = json(formAsEditor(T + "/create", "json", "{\"projectNo\":\"PTR-3\",\"orgDocId\":\"" + org
			+ "\",\"organizationName\":\"Ptr Glaziers\",\"role\":\"Subcontractor\",\"webAccessType\":\"Full\"}"));
		assertTrue(created.getBoolean("success"), created::toString);
		var doc = database("OrgDB").getDocumentByUNID(created.getString("unid"));
		assertEquals("OrganizationProject Subcontractor " + org, String.join(" ", doc.getItemValueString("Form"), doc.getItemValueString("AccessRoles"),
			doc.getItemValueString("OrgDocID")));
		// The new team appears in the organization's project-team list, which shows that ProjectNo
		// was filled from projectNo. That list keeps only projects that are in progress, which is
		// why the Project document is saved first.
		assertEquals(List.of("PTR-3"), column(get(S + "/org/projectTeamList?category=" + org), "projectNo"));
	}
}
