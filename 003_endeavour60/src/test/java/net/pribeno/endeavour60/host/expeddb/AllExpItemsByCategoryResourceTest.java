/*
 * Checks the project's expediting list grouped by division. Rows with a true category flag head
 * each division, and the other rows are items. The beams item, given no division here, is expected
 * under 05 - Metals, with its required item right after it and ahead of the doors under 08 -
 * Openings.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The project's expediting and required items grouped by division. */
class AllExpItemsByCategoryResourceTest extends ExpedHost {
	@Test
	void groupsTheItemsByDivision() throws Exception {
		String project = key("AEC");
		reqItem(expItem(project, "Steel beams"), "1", "Mill certificates");
		expItem(project, "Doors", "MaterialDivision", "08 - Openings");
		List<JsonObject> all = list("/expediting/expItemByCategoryList?projectNo=" + project).getValuesAs(JsonObject.class);
		assertEquals(List.of("05 - Metals", "08 - Openings"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("materialDivision")).toList());
		assertEquals(List.of("Steel beams", "Mill certificates", "Doors"), all.stream().filter(r -> !r.getBoolean("category")).map(r -> r.getString("description")).toList());
	}
}
