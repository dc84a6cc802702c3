/*
 * Creates a purchase order that needs action for one project and checks the form, responsible
 * person and amount that the project's awaiting-action list reports for it.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class ContractsAndPaymentsResourceTest extends CoreTest {
	@Test
	void listsAProjectsOpenActions() throws Exception {
		document(database("FieldDB"), "PurchaseOrder", "DocID", newId(), "ProjectNo", "4711-011", "ActionRequired", 1,
			"ActionResponsible", "CN=Omar Haddad/O=local", "ActionDesc", "PO 5521 gravel", "ActionAmt", 2300.0);
		var response = get(SERVICES + "/awaitingAction/contractsAndPayments?projectNo=4711-011");
		// the form's category, then its documents
		JsonObject entry = structure(response).asJsonArray().getJsonObject(1);
		assertEquals("PurchaseOrder", entry.getString("form"));
		// The responsible is given by common name only, without CN= and /O=local.
		assertEquals("Omar Haddad", entry.getString("responsible"));
		assertEquals(2300.0, entry.getJsonNumber("amount").doubleValue());
	}
}
