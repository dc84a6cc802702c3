/*
 * Flags ContractDB on the Controller dashboard and creates a vendor contract awaiting a
 * Controller's action. The test expects the first pushed message to describe that contract, with a
 * title, a body and the document's universal ID.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class PushDataTest extends CoreTest {
	@Test
	void pushesTheUsersAwaitingActions() throws Exception {
		document(database("InternalDashboardDB"), "Dashboard", "Role", "Controller", "AA_ContractDB", "Y");
		String user = person("Ines", "Vidal", "Controller");
		String unid = document(database("ContractDB"), "VendorContract", "DocID", newId(), "ProjectNo", "4711-013", "ActionRequired", 1,
			"ActionResponsible", user, "ActionDesc", "Change order 2 glazing", "ActionAmt", 640.0).getUniversalID();
		var response = send(as(user, "GET", SERVICES + "/mobile/pushData", null));
		JsonObject message = structure(response).asJsonArray().getJsonObject(0).getJsonObject("message");
		// The title joins the project number and the document's form name, and the body is
		// ActionDesc.
		assertEquals("4711-013 VendorContract", message.getJsonObject("notification").getString("title"), response.body());
		assertEquals("Change order 2 glazing", message.getJsonObject("notification").getString("body"));
		assertEquals(unid, message.getJsonObject("data").getString("unid"));
	}
}
