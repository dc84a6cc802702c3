/*
 * Builds a portal contact's company with one project, a contract out for signature, an open RFI
 * and a resolved RFI. It runs the to-do list task once on the scheduled executor, then reads the
 * portal's to-do list as that contact. Only the open RFI and the unsigned contract are expected.
 * The entries are sorted before the comparison, so their order in the answer does not matter.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormat;
import java.util.List;

import jakarta.json.JsonObject;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.refdb.TodoListTask;

import org.junit.jupiter.api.Test;

/** The external portal's to-do list: gathered by the scheduled task from the databases, then read by the contact of a company. */
class ExternalTodoListTest extends CoreTest {
	@Test
	void listsWhatAwaitsTheCompany() throws Exception {
		references("Local", "WebExternalDomain", "portal");
		// The project number gets a fresh suffix, so this project's to-dos do not mix with those
		// of other runs.
		String user = "CN=Ivo Sand/O=portal", org = newId(), contact = newId(), projectNo = "TD-" + newId().substring(0, 6);
		directory(user);
		document(database("OrgDB"), "Organization", "DocID", org, "CompanyName", "Sand Glazing", "Relationship", "Subcontractor", "Status", "Active");
		document(database("OrgDB"), "Contact", "DocID", contact, "OrgDocID", org, "FullName", "Ivo Sand", "InternetUserName", user, "Status", "Active");
		document(database("ProjectDB"), "Project", "ProjectNo", projectNo, "ProjectName", "Pier Hall", "DocID", newId(), "ProjectStatus", "In Progress");
		// Links the company to the project and names the contact as its contract signer.
		document(database("OrgDB"), "OrganizationProject", "OrgDocID", org, "ProjectNo", projectNo, "ProjectName", "Pier Hall", "CompanyName", "Sand Glazing",
			"ContractSignerDocID", contact);
		document(database("ContractDB"), "VendorContract", "ProjectNo", projectNo, "VendorDocID", org, "DocID", newId(), "VendorContractType", "Subcontract",
			"VendorContractName", "Curtain wall", "VendorContractAmt", 1200.0, "SignStatus", "Out for Signature", "VendorSOVStatus", "Approved");
		document(database("ProjectDB"), "RFI", "ProjectNo", projectNo, "OrgDocID", org, "DocID", newId(), "RFInum", "0004", "RFISubject", "Mullion depth",
			"RFIStatus", "Open");
		// Resolved, so it must not become a to-do.
		document(database("ProjectDB"), "RFI", "ProjectNo", projectNo, "OrgDocID", org, "DocID", newId(), "RFInum", "0005", "RFISubject", "Sill", "RFIStatus", "Resolved");
		// get() waits until the task has finished, so the list read next holds what it gathered.
		RuntimeEnvironment.current().getScheduledExecutorService().submit(new TodoListTask()).get();

		List<String> todos = structure(send(as(user, "GET", SERVICES + "/external/todoList", null))).asJsonArray().getValuesAs(JsonObject.class).stream()
			.map(t -> t.getString("action") + ": " + t.getString("description")).sorted().toList();
		assertEquals(List.of("Open RFI: RFI 0004 - Mullion depth awaiting resolution",
			"Out for Signature: Subcontract - Curtain wall for " + DecimalFormat.getCurrencyInstance().format(1200) + " awaiting your signature"), todos);
	}
}
