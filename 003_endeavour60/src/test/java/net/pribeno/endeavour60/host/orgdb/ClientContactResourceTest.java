/*
 * Checks the client contact list. A contact whose Relationship is Client appears with its OrgDocID
 * as orgDocId, and a subcontractor's contact is left out.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

/** The contacts of client organizations. */
class ClientContactResourceTest extends AreaTest {
	@Test
	void listsClientContactsOnly() throws Exception {
		// The organization id is only written onto the contact, and the row must return it
		// unchanged.
		String orgId = newId();
		saved("OrgDB", "Contact", "FullName", "Clc Pat Owner", "CompanyName", "Clc Owner LLC", "Relationship", "Client", "OrgDocID", orgId);
		saved("OrgDB", "Contact", "FullName", "Clc Sam Sub", "CompanyName", "Clc Sub LLC", "Relationship", "Subcontractor", "OrgDocID", newId());
		JsonObject row = row(get(S + "/org/clientContactList"), "fullName", "Clc Pat Owner");
		assertEquals(orgId, row.getString("orgDocId"));
		assertFalse(column(get(S + "/org/clientContactList"), "fullName").contains("Clc Sam Sub"));
	}
}
