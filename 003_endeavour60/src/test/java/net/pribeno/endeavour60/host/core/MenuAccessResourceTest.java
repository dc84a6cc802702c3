/*
 * Checks menu rights that come from role documents. An internal person gets them through the
 * portal role on their employee record, an external portal contact through the company's
 * relationship. A single right answers true or false as text, and the access map gives each right.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class MenuAccessResourceTest extends CoreTest {
	@Test
	void theRoleGivesTheMenuRights() throws Exception {
		// Y grants ActionItems and N denies ActionItems_Create.
		document(database("InternalDashboardDB"), "Role", "RoleName", "Site Lead", "ProjectAccess", "Team", "ActionItems", "Y", "ActionItems_Create", "N");
		String user = person("Noa", "Berg", "Site Lead");
		assertEquals("true", send(as(user, "GET", SERVICES + "/menuAccess/ActionItems", null)).body());
		JsonObject access = json(send(as(user, "GET", SERVICES + "/menuAccess/access", null)));
		assertTrue(access.getBoolean("ActionItems"));
		assertFalse(access.getBoolean("ActionItems_Create"));
		// ARAging is not on the role at all, so it reads as false.
		assertFalse(access.getBoolean("ARAging"));
	}

	@Test
	void theRoleOfAnExternalCompanyGivesTheMenuRights() throws Exception {
		// an external contact's role follows the company's relationship: a supplier's contacts are Vendors
		references("Local", "WebExternalDomain", "portal");
		String user = "CN=Lena Holm/O=portal", org = newId();
		directory(user);
		document(database("OrgDB"), "Organization", "DocID", org, "CompanyName", "Holm Supply", "Relationship", "Supplier", "Status", "Active");
		document(database("OrgDB"), "Contact", "DocID", newId(), "OrgDocID", org, "FullName", "Lena Holm", "InternetUserName", user, "Status", "Active");
		// The external role is found in ExtPortal2DB, while the internal one in the first test is
		// in InternalDashboardDB.
		document(database("ExtPortal2DB"), "Role", "RoleName", "Vendor", "Submittals", "Y", "PaymentApplications", "N");
		JsonObject access = json(send(as(user, "GET", SERVICES + "/menuAccess/access", null)));
		assertTrue(access.getBoolean("Submittals"), access::toString);
		assertFalse(access.getBoolean("PaymentApplications"));
	}
}
