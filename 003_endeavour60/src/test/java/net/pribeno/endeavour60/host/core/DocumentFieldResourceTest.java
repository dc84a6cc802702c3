package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garvovo.domino.Document;
import org.garvovo.domino.RichTextItem;
import org.junit.jupiter.api.Test;

class DocumentFieldResourceTest extends CoreTest {
	@Test
	void givesARichTextFieldAsHtml() throws Exception {
		// a database at the data directory's root: the program's own URLs (EndeavourPaths) encode the folder's slash as %2F, which
		// the launcher's Jetty refuses as an ambiguous path separator (asked of the coordinator)
		Document doc = document(server().getDatabase("", "names.nsf"), "Person", "FullName", "CN=Dora Feld/O=local");
		RichTextItem body = doc.createRichTextItem("Action Notes");
		body.appendText("Pour <slab> after inspection");
		doc.save();
		var html = get(SERVICES + "/docField/names.nsf/" + doc.getUniversalID() + "/Action+Notes");
		assertEquals(200, html.statusCode(), html.body());
		assertTrue(html.body().contains("Pour &lt;slab&gt; after inspection"), html.body());
		assertEquals(422, get(SERVICES + "/docField/names.nsf/" + "0".repeat(32) + "/Body").statusCode());
	}
}
