/*
 * Runs one product data sheet through create, get, post and DELETE. The create request sends only
 * a description and the expediting item's DocID, so the item description and section number read
 * back must be copied from that item.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A product data sheet of an expediting item: created with the item's details copied in, read, changed and deleted (voided). */
class ProductDataResourceTest extends ExpedHost {
	@Test
	void createsReadsUpdatesAndDeletesProductData() throws Exception {
		String project = key("PD");
		Document beams = expItem(project, "Steel beams");
		HttpResponse<String> response = postJson("/expediting/productData/create", "{\"projectNo\":\"" + project + "\",\"expItemDocId\":\""
			+ beams.getItemValueString("DocID") + "\",\"description\":\"Primer data sheet\"}");
		// The unid is read with a null default. A failed create then reaches the success assertion
		// with the body, instead of throwing first.
		String unid = json(response).getString("unid", null);
		assertTrue(json(response).getBoolean("success"), response.body());
		JsonObject read = json(get(SERVICES + "/expediting/productData/get?unid=" + unid));
		assertEquals("Steel beams", read.getString("expItemDesc"));
		assertEquals("05 12 00", read.getString("sectionNo"));
		// The whole object from get is posted back with only the description changed, so post
		// accepts the same shape that get returns.
		response = postJson("/expediting/productData/post", read.toString().replace("Primer data sheet", "Zinc primer data sheet"));
		assertTrue(json(response).getBoolean("success"), response.body());
		assertEquals("Zinc primer data sheet", exped().getDocumentByUNID(unid).getItemValueString("Description"));
		// Deleting does not remove the document: it stays under its unid with Form "Void".
		assertTrue(json(send(USER, "DELETE", "/expediting/productData/" + unid, "application/x-www-form-urlencoded", null)).getBoolean("success"));
		assertEquals("Void", exped().getDocumentByUNID(unid).getItemValueString("Form"));
	}
}
