/*
 * Sets the password length and allowed characters in the Local references and checks that a
 * generated password keeps to them. It also checks that a reset for an unknown e-mail address is
 * refused with 422 and a message naming that address.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The external portal's password reset (resources.external.ResetPasswordResource). */
class ExternalResetPasswordResourceTest extends CoreTest {
	@Test
	void generatesPasswordsAsConfiguredAndFindsOnlyKnownContacts() throws Exception {
		references("Local", "PasswordLength", "10", "PasswordCharacters", "XY7");
		String password = json(get(SERVICES + "/resetPassword/randomPassword")).getString("passwd");
		// With length 10 and characters XY7, a password such as XY77YX7XYY matches.
		assertTrue(password.matches("[XY7]{10}"), password);

		// Sent without credentials; %40 is the URL-encoded @.
		var unknown = send(request("POST", SERVICES + "/resetPassword/external", "username=nobody%40example.com")
			.setHeader("Content-Type", "application/x-www-form-urlencoded"));
		assertEquals(422, unknown.statusCode());
		assertTrue(unknown.body().contains("Could not find user nobody@example.com!"), unknown.body());
	}
}
