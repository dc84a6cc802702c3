/*
 * Signs in as a newly created employee and expects the mobile login to succeed, with that person's
 * distinguished name as FullName and first plus last name as CommonName.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class MobileLoginTest extends CoreTest {
	@Test
	void tellsTheSignedInEmployee() throws Exception {
		String user = person("Mia", "Lopez", "Field");
		JsonObject login = json(send(as(user, "GET", SERVICES + "/mobileLogin", null)));
		assertTrue(login.getBoolean("success"));
		assertEquals(user, login.getJsonObject("data").getString("FullName"));
		assertEquals("Mia Lopez", login.getJsonObject("data").getString("CommonName"));
	}
}
