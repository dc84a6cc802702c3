/*
 * Creates a purchase order through the field accounting service and reads its DocID from FieldDB.
 * The test expects the reporting endpoint to find the order by that DocID, passed as the unid
 * parameter, with its totals and status text.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** A purchase order for its report, found by its DocID, with its subtotal and status text. */
class ReportPurchaseOrderResourceTest extends ReportingTest {
	@Test
	void givesTheOrderWithItsSubtotalAndStatus() throws Exception {
		document(database("ProjectDB"), "Project", "ProjectNo", "RPO-100", "ProjectName", "Rpo Depot", "DocID", newId(), "ProjectStatus", "In Progress");
		// The two lines come to 100 x 3 = 300 and 10 x 10 = 100, a subtotal of 400. The 40 of tax
		// brings the authorized total to 440.
		JsonObject created = json(form(SERVICES + "/fieldAcct/purchaseOrder/create", "json", "{\"projectNo\":\"RPO-100\",\"type\":\"Standard\",\"description\":\"Framing lumber\","
			+ "\"vendor\":\"Rpo Lumber\",\"taxAmount\":40,\"itemList\":[{\"description\":\"2x4 studs\",\"qty\":100,\"unitPrice\":3,\"amount\":300,\"costCode\":\"06-100\"},"
			+ "{\"description\":\"Nails\",\"qty\":10,\"unitPrice\":10,\"amount\":100,\"costCode\":\"06-200\"}]}"));
		// The create answer gives the universal ID, but the report looks orders up by DocID.
		String id = database("FieldDB").getDocumentByUNID(created.getString("unid")).getItemValueString("DocID");
		JsonObject order = json(get(REPORTING + "/purchaseOrder?unid=" + id));
		assertEquals(400.0, order.getJsonNumber("subTotalAmount").doubleValue());
		assertEquals(440.0, order.getJsonNumber("authTotalAmt").doubleValue());
		assertEquals("Draft", order.getString("approvalStatusText"));
	}
}
