/*
 * Covers the reference values service: a list read by database key and name, the map of database
 * keys to paths, a form-posted fetch by "key:name", a select2 list with search and defaults, and a
 * reload that requires an administrator.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonArray;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReferenceResourceTest extends CoreTest {
	@Test
	void givesTheReferenceValues() throws Exception {
		references("ProjectDB", "InspectionTypes", List.of("Roof", "Framing", "Final"));
		assertEquals(List.of("Roof", "Framing", "Final"), structure(get(SERVICES + "/references/ProjectDB/InspectionTypes")).asJsonArray()
			.getValuesAs(jakarta.json.JsonString::getString));
		assertEquals("endeavour/ProjectDB.nsf", json(get(SERVICES + "/references")).getJsonObject("RefDB").getString("ProjectDB"));
		// The fetch answer is keyed by the same "ProjectDB:InspectionTypes" string that was
		// posted, and index 2 is the third stored value.
		assertEquals("Final", json(form(SERVICES + "/references/fetch", "key", "ProjectDB:InspectionTypes"))
			.getJsonArray("ProjectDB:InspectionTypes").getString(2));
	}

	@Test
	void selectListSearchesAndAddsDefaults() throws Exception {
		references("ProjectDB", "PermitTypes", List.of("Building", "Electrical", "Plumbing"));
		// The search IN matches Building and Plumbing whatever the case, while Electrical has no
		// "in". The tilde separates the two defaults, which are added even though they do not
		// match.
		JsonArray items = structure(get(SERVICES + "/references/ProjectDB/PermitTypes/select2?search=IN&defaults=Grading~Zoning")).asJsonArray();
		// case-insensitive match, defaults included, sorted by text
		assertEquals(List.of("Building", "Grading", "Plumbing", "Zoning"), items.stream().map(v -> v.asJsonObject().getString("text")).toList());
	}

	@Test
	void onlyAnAdministratorReloads() throws Exception {
		// The default caller is refused with 422, and the error message names the Administrator
		// role it lacks.
		HttpResponse<String> reload = call("POST", SERVICES + "/references/reload", null);
		assertEquals(422, reload.statusCode());
		assertTrue(json(reload).getString("errorMessage").contains("Administrator"));
	}
}
