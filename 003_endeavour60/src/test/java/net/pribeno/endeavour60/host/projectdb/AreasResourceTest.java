/*
 * Checks that a project's area list holds the project profile plus its own areas, and none from
 * another project. It also checks that the select list puts Main first and filters by the search
 * text.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The areas of a project: the list (the profile as the main area) and the select list with its search. */
class AreasResourceTest extends ProjectHost {
	@Test
	void listsTheAreasOfTheProject() throws Exception {
		String projectNo = key("AS");
		project(projectNo, "Harbor Clinic");
		document(projectDb(), "ProjectArea", "ProjectNo", projectNo, "ProjectAreaNo", 1, "ProjectAreaDesc", "Garage", "ProjectAreaSuper", "Ann Lee");
		document(projectDb(), "ProjectArea", "ProjectNo", key("AS"), "ProjectAreaNo", 1, "ProjectAreaDesc", "Elsewhere");
		List<JsonObject> rows = rows("/projects/areas?projectNo=" + projectNo);
		// There are two rows: the profile, marked projectProfile, and Garage. Elsewhere belongs to
		// another project.
		assertEquals(2, rows.size());
		JsonObject garage = rows.stream().filter(r -> !r.getBoolean("projectProfile")).findFirst().orElseThrow();
		assertEquals("Garage", garage.getString("areaName"));
		assertEquals("Ann Lee", garage.getString("superintendent"));
		// "gar" matches "Garage" although the case differs, and Main drops out.
		assertEquals(List.of("Garage"), list("/projects/areas/select2?projectNo=" + projectNo + "&search=gar").stream()
			.map(v -> v.asJsonObject().getString("text")).toList());
		// With no search, Main, which stands for the profile, comes before the areas.
		assertEquals(List.of("Main", "Garage"), list("/projects/areas/select2?projectNo=" + projectNo).stream()
			.map(v -> v.asJsonObject().getString("text")).toList());
	}
}
