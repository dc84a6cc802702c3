package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class MenuAccessResourceTest extends CoreTest {
	@Test
	void theRoleGivesTheMenuRights() throws Exception {
		document(database("InternalDashboardDB"), "Role", "RoleName", "Site Lead", "ProjectAccess", "Team", "ActionItems", "Y", "ActionItems_Create", "N");
		String user = person("Noa", "Berg", "Site Lead");
		assertEquals("true", send(as(user, "GET", SERVICES + "/menuAccess/ActionItems", null)).body());
		JsonObject access = json(send(as(user, "GET", SERVICES + "/menuAccess/access", null)));
		assertTrue(access.getBoolean("ActionItems"));
		assertFalse(access.getBoolean("ActionItems_Create"));
		assertFalse(access.getBoolean("ARAging"));
	}
}
