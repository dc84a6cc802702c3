/*
 * Seeds a project with a name and a two-person staff plus one extra area document, then reads the
 * project-info endpoint and checks its name, area list and team. A second request with a fresh,
 * unused project number must answer 422.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** What the forms of a project offer: its name, areas and team. */
class ProjectInfoResourceTest extends ProjectHost {
	@Test
	void gathersTheProjectsAreasAndTeam() throws Exception {
		String projectNo = key("PI");
		project(projectNo, "Harbor Clinic", "ProjectStaff", List.of("Ann Lee", "Bob Ray"));
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 1, "ProjectAreaDesc", "Garage", "DocID", newId());
		JsonObject info = json(get(SERVICES + "/projects/projectInfo?projectNo=" + projectNo));
		assertEquals("Harbor Clinic", info.getString("projectName"));
		// The expected list puts "Main" before the one stored area "Garage", so the endpoint adds
		// the main area itself ahead of the stored ones.
		assertEquals(List.of("Main", "Garage"), info.getJsonArray("areaList").stream().map(v -> ((jakarta.json.JsonString)v).getString()).toList());
		assertEquals(List.of("Ann Lee", "Bob Ray"), info.getJsonArray("projectTeam").stream().map(v -> ((jakarta.json.JsonString)v).getString()).toList());
		assertEquals(422, get(SERVICES + "/projects/projectInfo?projectNo=" + key("NONE")).statusCode());
	}
}
