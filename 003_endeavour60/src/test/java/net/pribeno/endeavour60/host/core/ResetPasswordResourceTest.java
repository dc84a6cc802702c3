/*
 * Runs the password reset from request to sign-in. A directory person asks for a reset by email
 * address, and the link in the mailed memo opens a confirm page that carries the ticket. The
 * ticket then sets a new password, which Basic authentication accepts. The steps must run in this
 * order, since the ticket exists only after the request and the first successful reset uses it up.
 */
package net.pribeno.endeavour60.host.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** The directory's password reset (userman): a ticket mailed to the person, then the new password. */
class ResetPasswordResourceTest extends CoreTest {
	/**
	 * Posts the nameValues pairs as a url-encoded form body to the reset step named by path, such
	 * as request or reset, with null in place of a user.
	 */
	static HttpResponse<String> anonymousForm(final String path, final String... nameValues) throws Exception {
		return send(null, "POST", SERVICES + "/user/resetpassword/" + path, "application/x-www-form-urlencoded", formBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void resetsThePasswordWithTheMailedTicket() throws Exception {
		String user = "CN=Rosa Lind/O=local", mail = "rosa.lind@example.com";
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", user, "InternetAddress", mail, "HTTPPassword", server().hashPassword("old"));
		assertEquals(200, anonymousForm("request", "emailAddress", mail).statusCode());
		// the open tickets are not listed to a caller who has not signed in
		assertEquals(401, send(request("GET", SERVICES + "/user/resetpassword/tickets", null)).statusCode());
		String link = null;
		// The loop keeps the link of the last memo in the mail box addressed to this email.
		for(Document memo : server().getDatabase("", "mail.box").getAllDocuments()) {
			if(memo.getItemValue("SendTo").contains(mail)) {
				// The greedy leading .* makes the pattern keep the last href value in the memo
				// body.
				link = memo.getMIMEEntity("Body").getContentAsText().replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
			}
		}
		// the mailed link opens the page where the new password is chosen for that ticket
		String ticket = link.substring(link.indexOf("ticketId=") + 9);
		assertTrue(link.startsWith("http://localhost:") && link.contains("/user/resetpassword/confirm?"), link);
		// Only the part from the services path onward is requested, dropping the host and port of
		// the mailed link.
		assertTrue(send(request("GET", link.substring(link.indexOf("/endeavourservices60")), null)).body().contains("value=\"" + ticket + "\""));
		// The confirmation differs from the new password in one letter's case, so this reset is
		// refused with 422 and the ticket stays usable.
		assertEquals(422, anonymousForm("reset", "newPassword", "n3w-Pass", "confirmPassword", "n3w-pass", "ticketId", ticket).statusCode());
		assertEquals(200, anonymousForm("reset", "newPassword", "n3w-Pass", "confirmPassword", "n3w-Pass", "ticketId", ticket).statusCode());
		String basic = "Basic " + Base64.getEncoder().encodeToString((user + ":n3w-Pass").getBytes(StandardCharsets.UTF_8));
		// The version service reports the signed-in name, which shows the new password now
		// authenticates the person.
		assertEquals(user, json(send(request("GET", SERVICES + "/version", null).header("Authorization", basic))).getJsonObject("user").getString("name"));
		// a ticket serves once
		assertEquals(422, anonymousForm("reset", "newPassword", "other", "confirmPassword", "other", "ticketId", ticket).statusCode());
	}
}
