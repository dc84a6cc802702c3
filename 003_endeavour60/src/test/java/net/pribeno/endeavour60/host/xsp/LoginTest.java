/*
 * Login.getLogin() works from the current page request, so the redirect page comes from the
 * redirectTo parameter of whichever request was opened last.
 */
package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.pribeno.endeavour60.xsp.beans.Login;

import org.junit.jupiter.api.Test;

/** The login page's bean: the page asked for before the login, in the application; a portal user's password marked for change. */
class LoginTest extends XspTest {
	@Test
	void theLoginPageLinksBackToThePageAsked() throws Exception {
		// redirectTo is given relative to the application; getRedirectPage puts the server and
		// database path in front of it.
		open("/LoginPage.xsp", Map.of("redirectTo", "Projects.xsp"));
		assertEquals("http://localhost/endeavour/Endeavour.nsf/Projects.xsp", Login.getLogin().getRedirectPage());
	}

	@Test
	void aPortalUsersPasswordIsMarkedForChangeByTheirName() throws Exception {
		// The contact is stored with its canonical InternetUserName, but resetPassword is given
		// only the common name and still finds it.
		String unid = document(database("OrgDB"), "Contact", "InternetUserName", "CN=Robin Portal/O=ext").getUniversalID();
		assertTrue(new Login().resetPassword("Robin Portal"));
		assertEquals("Y", database("OrgDB").getDocumentByUNID(unid).getItemValueString("ChangePassword"));
		// A name that matches no contact gives false.
		assertFalse(new Login().resetPassword("Nobody Registered"));
	}
}
