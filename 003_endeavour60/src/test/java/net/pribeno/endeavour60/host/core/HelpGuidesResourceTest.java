/*
 * Creates one Architect guide and one Owner guide in the external portal database. It checks that
 * the Architect help list shows the first as its first non-category row and leaves the Owner guide
 * out.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class HelpGuidesResourceTest extends CoreTest {
	@Test
	void listsTheGuidesOfAnAudience() throws Exception {
		document(database("ExtPortal2DB"), "HelpGuide", "DocID", newId(), "Audience", "Architect", "Title", "Answering an RFI", "DefaultGuide", "yes");
		document(database("ExtPortal2DB"), "HelpGuide", "DocID", newId(), "Audience", "Owner", "Title", "Approving a pay application");
		var guides = structure(get(SERVICES + "/external/help?category=Architect")).asJsonArray();
		// Category rows are skipped to reach the first guide itself.
		JsonObject guide = guides.getValuesAs(JsonObject.class).stream().filter(g -> !g.getBoolean("category")).findFirst().orElseThrow();
		assertEquals("Answering an RFI", guide.getString("title"));
		// Every row's text is searched, categories included, so the Owner title must appear
		// nowhere.
		assertTrue(guides.stream().noneMatch(g -> g.toString().contains("Approving a pay application")));
	}
}
