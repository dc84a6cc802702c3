package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.LocalDate;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An expediting item: created, read, marked delivered (a delivery in the project's daily diary), and what it refuses. */
class ExpeditingItemResourceTest extends ExpedHost {
	@Test
	void createsAnItemAndMarksItDelivered() throws Exception {
		String project = csiProject("EXI"), vendor = newId();
		document(database("OrgDB"), "Organization", "CompanyName", "Acme Steel", "DocID", vendor, "Status", "Active");
		HttpResponse<String> response = postJson("/expediting/expItem/create", "{\"projectNo\":\"" + project + "\",\"area\":\"Main\",\"division\":\"05 - Metals\","
			+ "\"section\":\"05 12 00 Structural Steel Framing\",\"description\":\"Steel joists\",\"type\":\"Material\",\"vendor\":\"Acme Steel\",\"vendorDocId\":\"" + vendor + "\"}");
		assertTrue(json(response).getBoolean("success"), response.body());
		String unid = json(response).getString("unid");
		JsonObject read = json(get(SERVICES + "/expediting/expItem?unid=" + unid));
		assertEquals("Steel joists", read.getString("description"));
		assertEquals("Acme Steel", read.getString("vendor"));
		assertEquals("05 - Metals", read.getString("division"));
		assertEquals("05", read.getString("sectionNo"));
		assertFalse(read.getBoolean("delivered"));
		String today = LocalDate.now().toString();
		response = form(SERVICES + "/expediting/expItem/markAsDelivered", "unid", unid, "dateDelivered", today);
		assertTrue(json(response).getBoolean("success"), response.body());
		read = json(get(SERVICES + "/expediting/expItem?unid=" + unid));
		assertTrue(read.getBoolean("delivered"), read.toString());
		assertTrue(read.getString("deliveryActual").startsWith(today), read.toString());
		Document delivery = database("ProjectDB").getDocumentByUNID(json(response).getString("unid"));
		assertEquals(project, delivery.getItemValueString("ProjectNo"));
		response = form(SERVICES + "/expediting/expItem/markAsDelivered", "unid", unid, "dateDelivered", today);
		assertFalse(json(response).getBoolean("success"), response.body());
	}

	/** Dates set on several items at once; a date that does not parse is refused and changes nothing. */
	@Test
	void setsDeliveryAndFabricationDatesOnSeveralItems() throws Exception {
		String project = csiProject("EXD");
		Document beams = expItem(project, "Beams", "MaterialArea", "Main"), joists = expItem(project, "Joists", "MaterialArea", "Main");
		String ids = beams.getUniversalID() + "," + joists.getUniversalID();
		HttpResponse<String> response = form(SERVICES + "/expediting/expItem/setActualDeliveryDate", "expItemIdList", ids, "date", "someday");
		assertEquals("Could not parse date: someday", json(response).getString("errorMessage"), response.body());
		assertTrue(json(form(SERVICES + "/expediting/expItem/setFabStartDate", "expItemIdList", ids, "startDate", "2026-03-02")).getBoolean("success"));
		response = form(SERVICES + "/expediting/expItem/setActualDeliveryDate", "expItemIdList", ids, "date", "2026-04-15");
		assertTrue(json(response).getBoolean("success"), response.body());
		for(Document item : new Document[] { beams, joists }) {
			JsonObject read = json(get(SERVICES + "/expediting/expItem?unid=" + item.getUniversalID()));
			assertTrue(read.getString("deliveryActual").startsWith("2026-04-15"), read.toString());
			assertTrue(read.getString("fabricationActual").startsWith("2026-03-02"), read.toString());
		}
	}
}
