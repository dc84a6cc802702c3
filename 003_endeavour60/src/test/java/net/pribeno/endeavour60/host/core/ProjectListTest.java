/*
 * Builds a portal user and a Contact that ties that name to a company through InternetUserName and
 * OrgDocID. The company is on the team of two projects, one in progress and one complete. The test
 * expects the external projects list to return only the project in progress, with the contact's
 * ContractSigner role. The select2 form of the same list gives id and text pairs.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The external portal's projects: those in progress where the signed-in contact's company is on the team, with the contact's roles. */
class ProjectListTest extends CoreTest {
	@Test
	void listsTheCompanysProjectsInProgress() throws Exception {
		references("Local", "WebExternalDomain", "portal");
		String user = "CN=Pia Lund/O=portal", org = newId(), contact = newId();
		directory(user);
		document(database("OrgDB"), "Organization", "DocID", org, "CompanyName", "Lund Roofing", "Relationship", "Subcontractor", "Status", "Active");
		document(database("OrgDB"), "Contact", "DocID", contact, "OrgDocID", org, "FullName", "Pia Lund", "InternetUserName", user, "Status", "Active");
		// Both projects get an OrganizationProject link naming the contact as ContractSignerDocID,
		// so only ProjectStatus tells them apart.
		for(String[] p : new String[][] {{"EP-800", "In Progress"}, {"EP-801", "Complete"}}) {
			document(database("ProjectDB"), "Project", "ProjectNo", p[0], "ProjectName", "Harbor " + p[0], "DocID", newId(), "ProjectStatus", p[1],
				"ProjectCity", "Duluth", "ProjectState", "MN");
			document(database("OrgDB"), "OrganizationProject", "OrgDocID", org, "ProjectNo", p[0], "ProjectName", "Harbor " + p[0], "CompanyName", "Lund Roofing", "ContractSignerDocID", contact);
		}
		var response = send(as(user, "GET", SERVICES + "/external/projects", null));
		List<JsonObject> projects = structure(response).asJsonArray().getValuesAs(JsonObject.class);
		// EP-801 is Complete, so exactly one project is expected.
		assertEquals(1, projects.size(), projects::toString);
		JsonObject project = projects.get(0);
		// The location joins city and state as "Duluth, MN".
		assertEquals("EP-800 Harbor EP-800 Duluth, MN", project.getString("projectNo") + " " + project.getString("projectName") + " " + project.getString("location"));
		assertTrue(project.getJsonArray("roleList").toString().contains("ContractSigner"), project::toString);
		// The select2 text is the project number followed by the project name.
		assertEquals("[{\"id\":\"EP-800\",\"text\":\"EP-800 Harbor EP-800\"}]", send(as(user, "GET", SERVICES + "/external/projects/select2", null)).body());
	}
}
