/*
 * Checks the flat lien waiver list: one VendorPurApp document stored under a new project number
 * must come back as exactly one row. That row's contractNo, amount and type are read from the
 * VendorContractNo, CurrentPayment and WaiverType items, and its form is the document's form name.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The project's lien waivers as one flat list with the contract of each. */
class LienWaiversFlatResourceTest extends PaymentHost {
	@Test
	void listsTheProjectsWaiversWithTheirContracts() throws Exception {
		// The single-row count below holds only if this project number has no documents from other
		// runs.
		String project = key("LWF");
		Database db = database("PaymentDB");
		document(db, "VendorPurApp", "ProjectNo", project, "VendorContractNo", "PO-77", "CurrentPayment", 3200.0, "WaiverType", "Final Conditional");
		List<JsonObject> rows = rows("/payments/lienWaiversFlatList?projectNo=" + project);
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("PO-77", row.getString("contractNo"));
		// The amount row field is fed by the CurrentPayment item.
		assertEquals(3200.0, row.getJsonNumber("amount").doubleValue());
		assertEquals("Final Conditional", row.getString("type"));
		assertEquals("VendorPurApp", row.getString("form"));
	}
}
