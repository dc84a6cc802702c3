/*
 * Saves three purchase orders that carry action fields. The dashboard must list only the one that
 * has ActionRequired set to 1 and USER as the responsible user.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.junit.jupiter.api.Test;

/** The field accounting actions awaiting the signed-in user. */
class DashboardActionsResourceTest extends AreaTest {
	@Test
	void listsTheUsersAwaitingActions() throws Exception {
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FDA-1", "ActionRequired", 1, "ActionResponsible", USER, "ActionDesc", "Fda approve lumber order",
			"ActionAmt", 640.0);
		// This order is left out because another user is responsible for it.
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FDA-1", "ActionRequired", 1, "ActionResponsible", "CN=Someone Else/O=local", "ActionDesc", "Fda not mine");
		// This order is left out because ActionRequired is 0.
		saved("FieldDB", "PurchaseOrder", "ProjectNo", "FDA-1", "ActionRequired", 0, "ActionResponsible", USER, "ActionDesc", "Fda already done");
		List<String> descriptions = column(get(S + "/fieldAcct/dashboardActions"), "description");
		assertTrue(descriptions.contains("Fda approve lumber order"), descriptions::toString);
		// The other orders are checked only for absence, not against an exact list, so any other
		// rows the dashboard lists do not affect the result.
		assertFalse(descriptions.contains("Fda not mine") || descriptions.contains("Fda already done"), descriptions::toString);
		JsonObject row = row(get(S + "/fieldAcct/dashboardActions"), "description", "Fda approve lumber order");
		// ActionAmt comes back as amount, and the document's form name as form.
		assertEquals("640.0 PurchaseOrder", row.get("amount") + " " + row.getString("form"));
	}
}
