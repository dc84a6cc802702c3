package net.pribeno.endeavour60.host.xsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.pribeno.endeavour60.xsp.beans.Login;

import org.junit.jupiter.api.Test;

class LoginTest extends XspTest {
	@Test
	void theLoginPageLinksBackIntoTheApplication() throws Exception {
		open("/LoginPage.xsp", Map.of("redirectTo", "Projects.xsp"));
		Login login = Login.getLogin();
		assertEquals("/endeavour/Endeavour.nsf", login.getDbPath());
		assertEquals("http://localhost/endeavour/Endeavour.nsf/Projects.xsp", login.getRedirectPage());
		assertEquals("/endeavour/Endeavour.nsf/True.xsp", login.getTruePath());
		assertEquals("/names.nsf?Login", login.getLoginUrl());
		assertEquals("Username", login.getLoginUsernameParam());
		assertEquals(login, Login.getLogin());
	}

	@Test
	void aPortalUsersPasswordIsMarkedForChangeByTheirName() throws Exception {
		String unid = document(database("OrgDB"), "Contact", "InternetUserName", "CN=Robin Portal/O=ext").getUniversalID();
		assertTrue(new Login().resetPassword("Robin Portal"));
		assertEquals("Y", database("OrgDB").getDocumentByUNID(unid).getItemValueString("ChangePassword"));
		assertFalse(new Login().resetPassword("Nobody Registered"));
	}

	@Test
	void theTrueServletAnswersAndEndsThePage() {
		Login.servletTrue();
		assertEquals("true", page.getBody());
		assertTrue(page.isResponseComplete());
		assertEquals("text/plain", page.getResponseState("contentType"));
	}

	@Test
	void theSupportAddressComesFromTheApplicationsTable() throws Exception {
		document(server().getDatabase("", "endeavour/Endeavour.nsf"), "Tables", "Key", "TechSupportEmail", "Value", "help@builder.example");
		assertEquals("mailto:help@builder.example", new Login().getSupportEmailLink());
	}
}
