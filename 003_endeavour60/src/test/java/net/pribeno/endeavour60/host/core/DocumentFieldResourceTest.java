package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garvovo.domino.Document;
import org.garvovo.domino.RichTextItem;
import org.junit.jupiter.api.Test;

class DocumentFieldResourceTest extends CoreTest {
	@Test
	void givesARichTextFieldAsHtml() throws Exception {
		Document doc = document(database("ProjectDB"), "ActionItem", "ProjectNo", "DF-100", "Subject", "Rebar");
		RichTextItem body = doc.createRichTextItem("Action Notes");
		body.appendText("Pour <slab> after inspection");
		doc.save();
		var html = get(SERVICES + "/docField/endeavour%2FProjectDB.nsf/" + doc.getUniversalID() + "/Action+Notes");
		assertEquals(200, html.statusCode(), html.body());
		assertTrue(html.body().contains("Pour &lt;slab&gt; after inspection"), html.body());
		assertEquals(422, get(SERVICES + "/docField/endeavour%2FProjectDB.nsf/" + "0".repeat(32) + "/Body").statusCode());
	}
}
