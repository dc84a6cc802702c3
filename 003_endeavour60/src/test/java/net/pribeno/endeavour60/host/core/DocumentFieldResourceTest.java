package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A rich text field of a document, by database path, UNID and field name ('+' for a space), as HTML. */
class DocumentFieldResourceTest extends CoreTest {
	@Test
	void givesARichTextFieldAsHtml() throws Exception {
		Document doc = document(database("ProjectDB"), "ActionItem", "ProjectNo", "DF-100", "Subject", "Rebar");
		doc.createRichTextItem("Action Notes").appendText("Pour the slab after inspection");
		doc.save();
		// The database path is URL-encoded (%2F for the slash) and the space of "Action Notes" is
		// sent as '+'.
		var html = get(SERVICES + "/docField/endeavour%2FProjectDB.nsf/" + doc.getUniversalID() + "/Action+Notes");
		assertEquals(200, html.statusCode(), html.body());
		assertTrue(html.body().contains("Pour the slab after inspection"), html.body());
	}
}
