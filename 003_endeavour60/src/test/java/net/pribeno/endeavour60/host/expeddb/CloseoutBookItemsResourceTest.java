/*
 * Checks the close-out book item list. It is filtered by a category of the form "project - project
 * name", URL-encoded as UTF-8. Of two required items only the Close-out Only warranty appears,
 * under a single 05 - Metals division row; the Other item is left out.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The close-out items of a project as its close-out book takes them: by division, with the expediting item they belong to. */
class CloseoutBookItemsResourceTest extends ExpedHost {
	@Test
	void listsTheProjectsCloseoutItems() throws Exception {
		String project = key("CBI");
		Document beams = expItem(project, "Steel beams");
		reqItem(beams, "7", "Warranty", "ReqItemType", "Close-out Only", "CloseSourceType", "Vendor", "CloseCoverOption", "S");
		reqItem(beams, "1", "Samples", "ReqItemType", "Other");
		List<JsonObject> all = list("/expediting/closeoutBookItemList?category=" + java.net.URLEncoder.encode(project + " - Project " + project, "UTF-8")).getValuesAs(JsonObject.class);
		assertEquals(List.of("05 - Metals"), all.stream().filter(r -> r.getBoolean("category")).map(r -> r.getString("division")).toList());
		List<JsonObject> rows = all.stream().filter(r -> !r.getBoolean("category")).toList();
		assertEquals(1, rows.size());
		// expItemData joins the item's section and description to its DocID with a tilde.
		assertEquals("05 12 00 Steel beams~" + beams.getItemValueString("DocID"), rows.get(0).getString("expItemData"));
		assertEquals("Vendor", rows.get(0).getString("source"));
	}
}
