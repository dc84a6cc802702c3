/*
 * Checks that the anonymous API root page shows the version and links to the OpenAPI document.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ApiRootResourceTest extends CoreTest {
	@Test
	void introducesTheApi() throws Exception {
		// Sent without a user, so the page needs no login.
		String page = anonymous("GET", SERVICES + "/", null).body();
		assertTrue(page.contains("<h2>Endeavour Version: 6.0.0"), page);
		assertTrue(page.contains("<a href='/endeavourservices60/openapi.json'>"), page);
	}
}
