/*
 * Checks that the dashboard list, fetched as one employee, returns only payment documents with
 * ActionRequired 1 and that employee as ActionResponsible.
 */
package net.pribeno.endeavour60.host.paymentdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.garvovo.domino.Database;
import org.junit.jupiter.api.Test;

/** The payment documents awaiting the signed-in person's action, for the dashboard. */
class DashboardActionsResourceTest extends PaymentHost {
	@Test
	void listsThePaymentsAwaitingThePerson() throws Exception {
		String project = key("DA"), user = employee("Pat", key("Payer"));
		Database db = database("PaymentDB");
		document(db, "VendorPayApp", "ProjectNo", project, "ActionRequired", 1, "ActionResponsible", user, "ActionDesc", "Approve pay app 3",
			"ActionAmt", 18000.0);
		// This one awaits USER rather than the employee, so it is left out.
		document(db, "Invoice", "ProjectNo", project, "ActionRequired", 1, "ActionResponsible", USER, "ActionDesc", "Someone else's");
		// This one names the right person, but ActionRequired is 0, so it is also left out.
		document(db, "Invoice", "ProjectNo", project, "ActionRequired", 0, "ActionResponsible", user, "ActionDesc", "Already done");
		// The answer is a JSON array that mixes category rows with entries, so category rows are
		// dropped before counting.
		List<JsonObject> rows = ((JsonArray)structure(getAs(user, "/payments/dashboardActions"))).getValuesAs(JsonObject.class).stream()
			.filter(r -> !r.getBoolean("category")).toList();
		assertEquals(1, rows.size());
		JsonObject row = rows.get(0);
		assertEquals("Approve pay app 3", row.getString("description"));
		assertEquals(18000.0, row.getJsonNumber("amount").doubleValue());
		// The row names the form of its document.
		assertEquals("VendorPayApp", row.getString("form"));
	}
}
