/*
 * Creates purchase orders through a shared helper that posts the create form as an editor. The
 * first test checks the stored header, the order number given, the totals, the item list, the cost
 * code breakdown and the read. The second test sets the RiskApproval reference and checks that
 * riskApprove through a plain form call fails and leaves the order in Draft. Sent as an editor,
 * the same call succeeds, approves the order and leaves a five-digit number ending in AE.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A purchase order: created with its number, line items and totals, its cost code breakdown, and risk approval. */
class PurchaseOrderResourceTest extends AreaTest {
	/**
	 * Base path of the purchase order resource; /create, /itemList, /costBreakdown, /riskApprove
	 * and a unid query are appended to it.
	 */
	private static final String P = S + "/fieldAcct/purchaseOrder";

	/**
	 * Saves a project under the given number and a vendor organization, then posts an order with
	 * two lines of 300 and 100 and a tax of 40. It returns the order's universal ID. Each test
	 * passes its own project number.
	 */
	static String order(final String projectNo) throws Exception {
		saved("ProjectDB", "Project", "ProjectNo", projectNo, "ProjectName", "Fpo Warehouse", "ProjectStatus", "In Progress");
		String vendor = saved("OrgDB", "Organization", "CompanyName", "Fpo Supply House", "Relationship", "Vendor", "Status", "Active");
		JsonObject created = json(formAsEditor(P + "/create", "json", "{\"projectNo\":\"" + projectNo + "\",\"type\":\"Standard\",\"description\":\"Framing lumber\","
			+ "\"vendor\":\"Fpo Supply House\",\"vendorDocId\":\"" + vendor + "\",\"vendorEntry\":{\"type\":\"ORGANIZATION\",\"dbKey\":\"OrgDB\",\"docId\":\"" + vendor
			+ "\",\"name\":\"Fpo Supply House\"},\"taxAmount\":40,\"itemList\":[{\"description\":\"2x4 studs\",\"qty\":100,\"unitPrice\":3,\"amount\":300,\"costCode\":\"06-100\"},"
			+ "{\"description\":\"Nails\",\"qty\":10,\"unitPrice\":10,\"amount\":100,\"costCode\":\"06-200\"}]}"));
		assertTrue(created.getBoolean("success"), created::toString);
		return created.getString("unid");
	}

	@Test
	void createsAnOrderWithItsTotals() throws Exception {
		String unid = order("FPR-10");
		Document doc = database("FieldDB").getDocumentByUNID(unid);
		assertEquals("PurchaseOrder Draft Standard Fpo Supply House", String.join(" ", doc.getItemValueString("Form"), doc.getItemValueString("Status"),
			doc.getItemValueString("POType"), doc.getItemValueString("AuthVendor")));
		// a new order takes the project's next number (the editor's initials after it)
		assertEquals("00001AE", doc.getItemValueString("AuthOrderNo"));
		// The subtotal is 300 + 100 = 400, the tax is 40, and the total is 400 + 40 = 440.
		assertEquals(List.of(400.0, 40.0, 440.0), List.of(doc.getItemValueDouble("AuthTotal"), doc.getItemValueDouble("AuthTax"), doc.getItemValueDouble("AuthTotalAmt")));
		// Items with an empty description are filtered out before the comparison; i.get prints the
		// amounts as 300.0 and 100.0.
		List<String> items = structure(get(P + "/itemList?unid=" + unid)).asJsonArray().getValuesAs(JsonObject.class).stream()
			.filter(i -> !i.getString("description").isEmpty()).map(i -> i.getString("description") + " " + i.get("amount")).toList();
		assertEquals(List.of("2x4 studs 300.0", "Nails 100.0"), items);
		// freight and tax are spread over the cost codes by their share of the subtotal
		List<String> breakdown = structure(get(P + "/costBreakdown?unid=" + unid)).asJsonArray().getValuesAs(JsonObject.class).stream()
			.map(b -> b.getString("costCode") + " " + b.get("amount")).sorted().toList();
		// With 40 of tax and no freight, 06-100 holds 300 of the 400 subtotal, or 0.75, and gets
		// 300 + 30 = 330; 06-200 holds 0.25 and gets 100 + 10 = 110.
		assertEquals(List.of("06-100 330.0", "06-200 110.0"), breakdown);
		assertEquals("Framing lumber", json(get(P + "?unid=" + unid)).getString("description"));
	}

	@Test
	void onlyRiskApproversApproveAndTheOrderGetsItsNumber() throws Exception {
		String unid = order("FPR-11");
		String docId = database("FieldDB").getDocumentByUNID(unid).getItemValueString("DocID");
		// The reference holds the names that may approve; the call sent through formAsEditor
		// passes and the plain form call below does not.
		references("FieldDB", "RiskApproval", List.of("Someone Else", "Area Editor"));
		assertFalse(json(form(P + "/riskApprove", "docId", docId)).getBoolean("success"));
		// A refused approval must leave Status at Draft.
		assertEquals("Draft", database("FieldDB").getDocumentByUNID(unid).getItemValueString("Status"));
		JsonObject approved = json(formAsEditor(P + "/riskApprove", "docId", docId));
		assertTrue(approved.getBoolean("success"), approved::toString);
		Document doc = database("FieldDB").getDocumentByUNID(unid);
		assertEquals("Approved", doc.getItemValueString("Status"));
		// After approval, AuthOrderNo must still be five digits followed by AE.
		assertTrue(doc.getItemValueString("AuthOrderNo").matches("\\d{5}AE"), doc.getItemValueString("AuthOrderNo"));
	}
}
