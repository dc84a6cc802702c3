/*
 * Checks a project's close-out items and the divisions offered for its close-out book. Each of two
 * expediting items gets a Close-out Only required item, and the doors also get an Other one that
 * must stay out. The doors sit in 08 - Openings with area South. The select2 division endpoint is
 * then called with no filter, with an area list and with a search text.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The close-out items of a project by division, and the divisions offered for its close-out book (by area, by search). */
class CloseoutItemsResourceTest extends ExpedHost {
	@Test
	void listsCloseoutItemsAndTheirDivisions() throws Exception {
		String project = project("COI");
		reqItem(expItem(project, "Steel beams"), "1", "Warranty", "ReqItemType", "Close-out Only", "CloseDisposition", "Complete");
		Document doors = expItem(project, "Doors", "MaterialDivision", "08 - Openings", "MaterialArea", "South");
		reqItem(doors, "1", "Hardware schedule", "ReqItemType", "Close-out Only");
		reqItem(doors, "2", "Door samples", "ReqItemType", "Other");
		List<JsonObject> rows = rows("/expediting/closeoutItems?projectNo=" + project);
		// Descriptions are sorted before comparing, so the order the service returns does not
		// matter.
		assertEquals(List.of("Hardware schedule", "Warranty"), rows.stream().map(r -> r.getString("description")).sorted().toList());
		JsonObject warranty = rows.stream().filter(r -> "Warranty".equals(r.getString("description"))).findFirst().orElseThrow();
		assertEquals("Complete", warranty.getString("disposition"));
		assertEquals("Steel beams", warranty.getString("expItemDesc"));
		String path = "/expediting/closeoutItems/divisions/select2?projectNo=" + project;
		assertEquals(List.of("05 - Metals", "08 - Openings"), texts(path));
		// Only the doors have an area, South, so an area list naming South and East keeps just 08
		// - Openings.
		assertEquals(List.of("08 - Openings"), texts(path + "&areaList=South,East"));
		// The search text Metal matches 05 - Metals and not 08 - Openings.
		assertEquals(List.of("05 - Metals"), texts(path + "&search=Metal"));
	}

	/**
	 * Reads the list at the path and keeps each entry's text field, the label of each select2
	 * option.
	 */
	private static List<String> texts(final String path) throws Exception {
		return list(path).getValuesAs(JsonObject.class).stream().map(o -> o.getString("text")).toList();
	}
}
