/*
 * Checks the awaiting-action list for one user. Open actions from different databases are grouped
 * by project, each with its database key, DocID, description, form and assignee. Amounts are
 * rounded to cents. The detail lookup for a single document is checked as well.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import org.junit.jupiter.api.Test;

class AwaitingActionResource2Test extends CoreTest {
	@Test
	void groupsTheUsersActionsByProject() throws Exception {
		String contractDocId = newId();
		// ActionRequired 1 marks an open action. The amount has three decimals to test the
		// rounding.
		document(database("ContractDB"), "VendorContract", "DocID", contractDocId, "ProjectNo", "4711-010", "ActionRequired", 1,
			"ActionResponsible", "CN=Lena Ortiz/O=local", "ActionDesc", "Subcontract 07 Roofing", "ActionAmt", 12500.456, "VendorName", "Apex Roofing");
		document(database("PaymentDB"), "Invoice", "DocID", newId(), "ProjectNo", "4711-010", "ActionRequired", 1,
			"ActionResponsible", "CN=Lena Ortiz/O=local", "ActionDesc", "Invoice 88", "ActionAmt", 800.0);
		// ActionRequired 0 is not open, so it is left out of the project's count of 2.
		document(database("PaymentDB"), "Invoice", "DocID", newId(), "ProjectNo", "4711-010", "ActionRequired", 0,
			"ActionResponsible", "CN=Lena Ortiz/O=local", "ActionDesc", "Invoice 87 (paid)", "ActionAmt", 50.0);

		// The user is named by common name, URL-encoded, and matched against the canonical
		// ActionResponsible.
		JsonArray projects = json(get(SERVICES + "/awaitingAction?userName=Lena%20Ortiz")).getJsonArray("items");
		assertEquals(1, projects.size());
		JsonObject project = projects.getJsonObject(0);
		assertEquals("4711-010", project.getString("projectName"));
		assertEquals(2, project.getInt("count"));
		JsonObject contract = project.getJsonArray("items").getJsonObject(0);
		// assignedTo gives the common name, without the CN= and O= parts.
		assertEquals(List.of("ContractDB", contractDocId, "Subcontract 07 Roofing", "VendorContract", "Lena Ortiz"), List.of(contract.getString("dbKey"),
			contract.getString("docId"), contract.getString("description"), contract.getString("form"), contract.getString("assignedTo")));
		// 12500.456 is rounded to two decimals, giving 12500.46.
		assertEquals(12500.46, contract.getJsonNumber("amount").doubleValue());
		// The ContractDB item comes first and the PaymentDB invoice second.
		assertEquals("PaymentDB", project.getJsonArray("items").getJsonObject(1).getString("dbKey"));

		JsonObject detail = json(get(SERVICES + "/awaitingAction/detail?dbKey=ContractDB&unid=" + contractDocId));
		assertEquals("4711-010", detail.getString("actionProject"));
		// actionAssignedTo here holds the contract's vendor name, not the responsible person.
		assertEquals("Apex Roofing", detail.getString("actionAssignedTo"));
	}
}
