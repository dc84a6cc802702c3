/*
 * Creates a work order through the editor's form post, then follows it through the store, the
 * vendor list, the item list and a refused delete. The project and the vendor organization are
 * saved first, because the create JSON names them by project number and vendor DocID. formAsEditor
 * makes the editor employee with the WorkOrders_Edit role on its first use, so the create runs
 * with edit rights.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A work order: created with a new order number and its totals, read with its items; deleting it is refused (the form is not removable). */
class WorkOrderResourceTest extends AreaTest {
	/**
	 * The base path shared by create, itemList and the delete.
	 */
	private static final String W = S + "/fieldAcct/workOrder";

	@Test
	void createsAWorkOrder() throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", "FWR-1", "ProjectName", "Fwr Lobby", "ProjectStatus", "In Progress");
		String vendor = saved("OrgDB", "Organization", "CompanyName", "Fwr Cleaning", "Relationship", "Subcontractor", "Status", "Active");
		// The JSON gives the vendor both as vendorDocId and as a vendorEntry naming OrgDB and the
		// same DocID. The one item of 750 sets the expected total.
		JsonObject created = json(formAsEditor(W + "/create", "json", "{\"projectNo\":\"FWR-1\",\"description\":\"Final cleaning\",\"vendor\":\"Fwr Cleaning\","
			+ "\"vendorDocId\":\"" + vendor + "\",\"vendorEntry\":{\"type\":\"ORGANIZATION\",\"dbKey\":\"OrgDB\",\"docId\":\"" + vendor + "\",\"name\":\"Fwr Cleaning\"},"
			+ "\"itemList\":[{\"description\":\"Lobby\",\"amount\":750,\"costCode\":\"01-740\"}]}"));
		assertTrue(created.getBoolean("success"), created::toString);
		String unid = created.getString("unid");
		Document doc = database("FieldDB").getDocumentByUNID(unid);
		// The generated order number is five digits followed by AE, the same shape as the numbers
		// the list tests save by hand.
		assertTrue(doc.getItemValueString("AuthOrderNo").matches("\\d{5}AE"), doc.getItemValueString("AuthOrderNo"));
		// The create sets Form and Status. AuthTotalAmt is the sum of the single item's amount, so
		// 750 reads back as 750.0.
		assertEquals("WorkOrder Draft 750.0", doc.getItemValueString("Form") + " " + doc.getItemValueString("Status") + " " + doc.getItemValueDouble("AuthTotalAmt"));
		// The byVendor list, keyed by the vendor DocID, shows the generated number, so the create
		// stores the vendor DocID where that list filters.
		assertEquals(doc.getItemValueString("AuthOrderNo"), row(get(S + "/fieldAcct/workOrderList/byVendor?category=" + vendor), "vendor", "Fwr Cleaning").getString("orderNo"));
		assertTrue(get(W + "/itemList?unid=" + unid).body().contains("\"description\":\"Lobby\""));
		// A DELETE on the UNID must answer success false, and the next line confirms the document
		// still exists.
		assertFalse(json(call("DELETE", W + "/" + unid, null)).getBoolean("success"));
		assertTrue(database("FieldDB").getDocumentByUNID(unid) != null);
	}
}
