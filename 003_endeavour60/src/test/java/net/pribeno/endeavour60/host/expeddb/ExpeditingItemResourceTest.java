/*
 * Drives the single-item expediting endpoints over HTTP against a project made by csiProject. They
 * cover creation from a JSON post, reading back by universal ID, marking delivered, bulk date
 * setting, mixed bulk updates, and the section and approver pickers. Each test creates its own
 * project, standard and organizations and queries by those values. Results are checked through the
 * service's read route or straight in ExpedDB or ProjectDB. The private texts helper reduces a
 * picker list to its display texts.
 */
package net.pribeno.endeavour60.host.expeddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.List;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** An expediting item: created, read, marked delivered (a delivery in the project's daily diary), and what it refuses. */
class ExpeditingItemResourceTest extends ExpedHost {
	@Test
	void createsAnItemAndMarksItDelivered() throws Exception {
		// The vendor organization is stored in OrgDB under the DocID that the create request sends
		// as vendorDocId.
		String project = csiProject("EXI"), vendor = newId();
		document(database("OrgDB"), "Organization", "CompanyName", "Acme Steel", "DocID", vendor, "Status", "Active");
		// The section text is the code "05 12 00" followed by a name. The read-back expects
		// sectionNo "05", the two digits that lead both the division and the section sent.
		HttpResponse<String> response = postJson("/expediting/expItem/create", "{\"projectNo\":\"" + project + "\",\"area\":\"Main\",\"division\":\"05 - Metals\","
			+ "\"section\":\"05 12 00 Structural Steel Framing\",\"description\":\"Steel joists\",\"type\":\"Material\",\"vendor\":\"Acme Steel\",\"vendorDocId\":\"" + vendor + "\"}");
		assertTrue(json(response).getBoolean("success"), response.body());
		// The returned unid is the universal ID used by every later read and update of this item.
		String unid = json(response).getString("unid");
		JsonObject read = json(get(SERVICES + "/expediting/expItem?unid=" + unid));
		assertEquals("05 - Metals", read.getString("division"));
		assertEquals("05", read.getString("sectionNo"));
		assertFalse(read.getBoolean("delivered"));
		String today = LocalDate.now().toString();
		// dateDelivered is today's ISO date, so the startsWith check on deliveryActual compares
		// against the same text.
		response = form(SERVICES + "/expediting/expItem/markAsDelivered", "unid", unid, "dateDelivered", today);
		assertTrue(json(response).getBoolean("success"), response.body());
		read = json(get(SERVICES + "/expediting/expItem?unid=" + unid));
		assertTrue(read.getBoolean("delivered"), read.toString());
		assertTrue(read.getString("deliveryActual").startsWith(today), read.toString());
		// The markAsDelivered response carries the universal ID of a new ProjectDB document, the
		// delivery entry. That entry must belong to the item's project.
		Document delivery = database("ProjectDB").getDocumentByUNID(json(response).getString("unid"));
		assertEquals(project, delivery.getItemValueString("ProjectNo"));
		// Marking the same item delivered a second time must fail.
		response = form(SERVICES + "/expediting/expItem/markAsDelivered", "unid", unid, "dateDelivered", today);
		assertFalse(json(response).getBoolean("success"), response.body());
	}

	/** Dates set on several items at once; a date that does not parse is refused and changes nothing. */
	@Test
	void setsDeliveryAndFabricationDatesOnSeveralItems() throws Exception {
		String project = csiProject("EXD");
		Document beams = expItem(project, "Beams", "MaterialArea", "Main"), joists = expItem(project, "Joists", "MaterialArea", "Main");
		String ids = beams.getUniversalID() + "," + joists.getUniversalID();
		// The date text that fails to parse is echoed in the error message, exactly as sent.
		HttpResponse<String> response = form(SERVICES + "/expediting/expItem/setActualDeliveryDate", "expItemIdList", ids, "date", "someday");
		assertEquals("Could not parse date: someday", json(response).getString("errorMessage"), response.body());
		// The fabrication start is set before the actual delivery date. The loop below expects
		// both on each item, so the second bulk call must not clear the first.
		assertTrue(json(form(SERVICES + "/expediting/expItem/setFabStartDate", "expItemIdList", ids, "startDate", "2026-03-02")).getBoolean("success"));
		response = form(SERVICES + "/expediting/expItem/setActualDeliveryDate", "expItemIdList", ids, "date", "2026-04-15");
		assertTrue(json(response).getBoolean("success"), response.body());
		// Each item is read back separately through the service by its universal ID.
		for(Document item : new Document[] { beams, joists }) {
			JsonObject read = json(get(SERVICES + "/expediting/expItem?unid=" + item.getUniversalID()));
			assertTrue(read.getString("deliveryActual").startsWith("2026-04-15"), read.toString());
			assertTrue(read.getString("fabricationActual").startsWith("2026-03-02"), read.toString());
		}
	}

	/** Expediting and required items changed at once: each is saved with the fields sent and keeps its own others. */
	@Test
	void updatesExpeditingAndRequiredItemsAtOnce() throws Exception {
		String project = csiProject("EXM");
		Document beams = expItem(project, "Beams", "MaterialArea", "Main"), joists = expItem(project, "Joists", "MaterialArea", "Main");
		Document drawings = reqItem(joists, "1", "Shop drawings");
		// The idList names all three documents, but the json body names only beams, with
		// criticalItem true. The loop expects CriticalItem "Y" on every listed document, so the
		// sent field applies to each ID in the list.
		HttpResponse<String> response = form(SERVICES + "/expediting/expItem/updateMultiMixed", "idList", beams.getUniversalID() + ","
			+ joists.getUniversalID() + "," + drawings.getUniversalID(), "json", "{\"unid\":\"" + beams.getUniversalID() + "\",\"criticalItem\":true}");
		assertTrue(json(response).getBoolean("success"), response.body());
		for(Document item : new Document[] { beams, joists, drawings }) {
			Document read = exped().getDocumentByUNID(item.getUniversalID());
			// The descriptions must still match those written at setup, so the update changed only
			// CriticalItem on both forms.
			assertEquals(List.of("Y", item.getItemValueString("ExpItemDesc"), item.getItemValueString("ReqItemDesc")), List.of(read.getItemValueString("CriticalItem"),
				read.getItemValueString("ExpItemDesc"), read.getItemValueString("ReqItemDesc")));
		}
	}

	/** The sections offered for an item are those of its project's CSI standard, "<code> <name>", narrowed by a search text. */
	@Test
	void offersTheSectionsOfTheStandard() throws Exception {
		String standard = key("CSI");
		document(database("RefDB"), "CSICategory", "CSIStandard", standard, "Division", "05", "Code", "05210", "Name", "Steel Joists");
		document(database("RefDB"), "CSICategory", "CSIStandard", standard, "Division", "05", "Code", "05120", "Name", "Structural Steel");
		// This category belongs to a different standard key and must not be offered.
		document(database("RefDB"), "CSICategory", "CSIStandard", key("CSI"), "Division", "03", "Code", "03300", "Name", "Cast Concrete");
		String path = "/expediting/expItem/sectionList?csiStandard=" + standard;
		// The two sections come back as "<code> <name>" in ascending order, 05120 before 05210,
		// though they were stored in the other order.
		assertEquals(List.of("05120 Structural Steel", "05210 Steel Joists"), texts(path));
		// The lowercase search "joist" matches "Steel Joists", so the narrowing ignores case.
		assertEquals(List.of("05210 Steel Joists"), texts(path + "&search=joist"));
	}

	/** A submittal goes to an approver of the project's team (the owner's or the architect's role), by name; found by a name's start or a DocID. */
	@Test
	void offersTheProjectsApprovers() throws Exception {
		String project = csiProject("EXA"), architect = newId();
		// Each organization joins the project with one role. Only the Architect and Client roles
		// are approvers, so "Acme Steel" as Subcontractor must not be offered.
		for(String[] org : new String[][] { { "Harbor Architects", architect, "Architect" }, { "Bay Owners", newId(), "Client" }, { "Acme Steel", newId(), "Subcontractor" } }) {
			document(database("OrgDB"), "OrganizationProject", "ProjectNo", project, "CompanyName", org[0], "OrgDocID", org[1], "AccessRoles", org[2]);
		}
		String path = "/expediting/expItem/approvers/select2?projectNo=" + project;
		// Approvers come back ordered by name: "Bay Owners" before "Harbor Architects".
		assertEquals(List.of("Bay Owners", "Harbor Architects"), texts(path));
		// A search by the start of a name returns the architect, with its OrgDocID as the entry's
		// id.
		assertEquals(List.of(architect), list(path + "&search=Harbor").getValuesAs(JsonObject.class).stream().map(o -> o.getString("id")).toList());
		// Searching by the DocID itself finds the same organization.
		assertEquals(List.of("Harbor Architects"), texts(path + "&search=" + architect));
	}

	/**
	 * Maps each entry of the list at the path to its text field, keeping the service's order.
	 */
	private static List<String> texts(final String path) throws Exception {
		return list(path).getValuesAs(JsonObject.class).stream().map(o -> o.getString("text")).toList();
	}
}
