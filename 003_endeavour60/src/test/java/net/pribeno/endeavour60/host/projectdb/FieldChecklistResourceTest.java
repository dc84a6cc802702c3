/*
 * Checks that creating a field checklist copies the questions of the matching RefDB template into
 * its item list, in template order, and that a type with no template gets a 422.
 */
package net.pribeno.endeavour60.host.projectdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A field checklist: created from the template of its type, one item per question; a type without a template is refused. */
class FieldChecklistResourceTest extends ProjectHost {
	@Test
	void createsTheItemsOfTheTemplate() throws Exception {
		String projectNo = key("CHK"), type = key("Roofing");
		project(projectNo, "Harbor Clinic");
		// The template is a Checklist document with Type Field and Category equal to the checklist
		// type; its Questions list sets the items and their order.
		document(database("RefDB"), "Checklist", "Type", "Field", "Category", type, "Questions", List.of("Flashing sealed?", "Drains clear?"));
		HttpResponse<String> response = postJson("/projects/checklist/create", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"" + type + "\","
			+ "\"visitDate\":\"2026-12-04\",\"description\":\"Roof walk\"}");
		JsonObject checklist = json(get(SERVICES + "/projects/checklist?unid=" + json(response).getString("unid")));
		assertEquals("Test User", checklist.getString("submittedBy"));
		assertEquals(List.of("Flashing sealed?", "Drains clear?"), checklist.getJsonArray("itemList").stream()
			.map(v -> v.asJsonObject().getString("question")).toList());
		// A fresh key names a type with no template, so this request must be answered with 422
		// even though it has no visit date or description.
		response = postJson("/projects/checklist/create", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"" + key("None") + "\"}");
		assertEquals(422, response.statusCode(), response.body());
	}
}
