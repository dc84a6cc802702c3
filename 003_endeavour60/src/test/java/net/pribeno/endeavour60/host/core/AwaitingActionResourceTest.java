/*
 * Tests the older awaiting-action detail endpoint over HTTP. A document is written into a
 * database, then the endpoint is asked for it by database key and UNID, and the returned JSON is
 * checked field by field. A request without a UNID must answer 422 with a message that names the
 * missing parameter.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The older awaiting-action service: its detail is looked up by UNID. */
class AwaitingActionResourceTest extends CoreTest {
	@Test
	void detailByUnid() throws Exception {
		// The universal ID of the new document is the key the endpoint looks it up by. ActionAmt
		// is given as a double so the item is numeric.
		String unid = document(database("ContractDB"), "VendorContract", "DocID", newId(), "ProjectNo", "4711-012", "ActionRequired", 1,
			"ActionResponsible", "CN=Omar Haddad/O=local", "ActionDesc", "Subcontract 31 excavation", "ActionAmt", 950.0).getUniversalID();
		JsonObject detail = json(get(SERVICES + "/awaitingAction-old/detail?dbKey=ContractDB&unid=" + unid));
		assertEquals("VendorContract", detail.getString("form"));
		assertEquals("Subcontract 31 excavation", detail.getString("actionDescription"));
		// Leaving out the unid parameter must give an unprocessable-request answer (422), not a
		// server error.
		var missing = get(SERVICES + "/awaitingAction-old/detail?dbKey=ContractDB");
		assertEquals(422, missing.statusCode());
		assertTrue(json(missing).getString("errorMessage").contains("unid"), missing.body());
	}

	/** An older purchase pay application whose change orders lack an amount entry still gives its detail. */
	@Test
	void detailOfAPayApplicationWithAChangeOrderAmountMissing() throws Exception {
		document(database("ProjectDB"), "Project", "DocID", newId(), "ProjectNo", "4711-013", "ProjectName", "Harbor Depot");
		// Two change order numbers and two dates but only one amount: the detail must still build
		// when the amount list is shorter than the others.
		String unid = document(database("PaymentDB"), "VendorPurAppOld", "DocID", newId(), "ProjectNo", "4711-013", "ActionDesc", "Purchase 7 lumber",
			"ChangeOrderNos", List.of("01", "02"), "ChangeOrderDates", List.of("03/01/2024", "03/08/2024"),
			"ChangeOrderAmts", List.of("$100.00")).getUniversalID();
		var detail = get(SERVICES + "/awaitingAction-old/detail?dbKey=PaymentDB&unid=" + unid);
		// The body is passed as the failure message, so an error response shows its content.
		assertEquals(200, detail.statusCode(), detail.body());
		assertEquals("Purchase 7 lumber", json(detail).getString("actionDescription"));
	}
}
