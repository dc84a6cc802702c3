/*
 * Asks anonymously for server info. The test expects login, logout and password reset URLs, with
 * the logout redirecting to the application's database through a URL-encoded path.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.JsonObject;

import org.junit.jupiter.api.Test;

class ServerInfoResourceTest extends CoreTest {
	@Test
	void givesTheHostsSignInPages() throws Exception {
		JsonObject info = json(anonymous("GET", SERVICES + "/serverInfo", null));
		assertEquals("/names.nsf?Login", info.getJsonObject("login").getString("url"));
		// the logout goes back to the application's database
		assertEquals("/names.nsf?Logout&RedirectTo=%2Fendeavour%2FEndeavour.nsf", info.getJsonObject("logout").getString("url"));
		assertEquals("/endeavour/Endeavour.nsf/endeavourservices60/user/resetpassword", info.getJsonObject("resetPassword").getString("url"));
	}
}
