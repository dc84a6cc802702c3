/*
 * Checks that the clients list keeps only organizations with Relationship Client and shows the
 * location as office city and state joined by a comma. An active subcontractor is left out.
 */
package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Clients: the organizations with the Client relationship. */
class ClientsResourceTest extends AreaTest {
	@Test
	void listsClientsOnly() throws Exception {
		saved("OrgDB", "Organization", "CompanyName", "Cli Hospital Board", "Relationship", "Client", "Status", "Active", "OfficeCity", "Tulsa", "OfficeState", "OK");
		saved("OrgDB", "Organization", "CompanyName", "Cli Drywall Sub", "Relationship", "Subcontractor", "Status", "Active");
		assertEquals("Tulsa, OK", row(get(S + "/org/clients"), "companyName", "Cli Hospital Board").getString("location"));
		assertFalse(column(get(S + "/org/clients"), "companyName").contains("Cli Drywall Sub"));
	}
}
