/*
 * Checks the version endpoint's JSON: the calling user's name, names list, access level and
 * rights, and the server name. A call with no credentials still gets an answer, with the user
 * named Anonymous.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class VersionResourceTest extends CoreTest {
	@Test
	void givesTheUserAndServer() throws Exception {
		JsonObject version = json(get(SERVICES + "/version"));
		JsonObject user = version.getJsonObject("user");
		assertEquals(USER, user.getString("name"));
		// The names list is an array of strings, and the test requires only that the common name
		// is one of them, not its position.
		assertTrue(user.getJsonArray("namesList").getValuesAs(jakarta.json.JsonString.class).stream().anyMatch(s -> s.getString().equals("Test User")));
		assertEquals("MANAGER", user.getString("accessLevel"));
		assertTrue(user.getJsonArray("userAccess").toString().contains("DELETE_DOCS"));
		assertEquals("CN=localhost/O=local", version.getJsonObject("server").getString("Server Name"));
		// anonymous callers get it too, as Anonymous
		assertEquals("Anonymous", json(anonymous("GET", SERVICES + "/version", null)).getJsonObject("user").getString("name"));
	}
}
