/*
 * Checks that dashboardActions, called as a given person, returns only documents whose
 * ActionResponsible is that person and whose ActionRequired is 1, with their description, amount
 * and form.
 */
package net.pribeno.endeavour60.host.contractdb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The contract documents awaiting the signed-in person's action, for the dashboard. */
class DashboardActionsResourceTest extends ContractDBTest {
	@Test
	void listsTheContractDocumentsAwaitingThePerson() throws Exception {
		// A second person makes the calls, so the document assigned to the contract manager must
		// be left out.
		String approver = person("CN=Uma Approver/O=local", "Contract Manager", "");
		doc("BackCharge", "ProjectNo", "DA-750", "ActionRequired", 1, "ActionResponsible", approver, "ActionDesc", "Back Charge 012-001",
			"ActionAmt", 640.0);
		doc("VendorContract", "ProjectNo", "DA-750", "ActionRequired", 1, "ActionResponsible", PM, "ActionDesc", "Someone else's");
		// ActionRequired is 0, so this is left out even though the person is responsible for it.
		doc("CCR", "ProjectNo", "DA-750", "ActionRequired", 0, "ActionResponsible", approver, "ActionDesc", "Already done");
		// Heading rows, marked by category true, are dropped before counting.
		List<JsonObject> rows = structure(sendAs(approver, "GET", API + "dashboardActions", "application/json", null)).asJsonArray()
			.getValuesAs(JsonObject.class).stream().filter(r -> !r.getBoolean("category")).toList();
		assertEquals(1, rows.size());
		assertEquals("Back Charge 012-001", rows.get(0).getString("description"));
		assertEquals(640.0, rows.get(0).getJsonNumber("amount").doubleValue());
		assertEquals("BackCharge", rows.get(0).getString("form"));
	}
}
