/*
 * Exercises the card charge service over HTTP. One test reads a charge, flags it questionable with
 * a remark and then resolves it, re-reading the saved document after each post. The other starts a
 * local HTTP server that plays Slack's response_url and drives the Slack action handler twice. A
 * wrong verification token must leave the charge untouched. The right token must resolve the
 * charge and post a reply that quotes the message's description block and names who resolved it.
 */
package net.pribeno.endeavour60.host.empexpdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/** A card charge reviewed against the expense policy: questioned, found out of policy or resolved, each with its remark. */
class CreditCardChargeResourceTest extends EmpExpFixture {
	@Test
	void marksAChargeAgainstThePolicyWithItsRemarks() throws Exception {
		// PolicyChecked starts as "Y", so the later "N" can only come from markQuestionable
		// resetting it.
		Document charge = charge("CG-1", "Steakhouse", 310.0, "PolicyChecked", "Y");
		String unid = charge.getUniversalID();
		assertEquals("Steakhouse", json(get(SERVICES + "ccCharge?unid=" + unid)).getString("vendorName"));

		assertTrue(json(form(SERVICES + "ccCharge/markQuestionable", "unid", unid, "remarks", "Dinner for how many?")).getBoolean("success"));
		// The document is read again by UNID so the assertions see what the service saved, not the
		// handle created before the post.
		Document saved = database("EmpExpDB").getDocumentByUNID(unid);
		assertEquals("Questionable", saved.getItemValueString("OutOfPolicy"));
		assertEquals("N", saved.getItemValueString("PolicyChecked"), "a questioned charge is checked again");
		assertTrue(saved.getItemValueString("Comments").contains("Dinner for how many?"), saved.getItemValueString("Comments"));

		// Resolving comes after questioning, so the OutOfPolicy value is overwritten and the new
		// remark must also appear in Comments.
		assertTrue(json(form(SERVICES + "ccCharge/markResolved", "unid", unid, "remarks", "Client dinner for six")).getBoolean("success"));
		saved = database("EmpExpDB").getDocumentByUNID(unid);
		assertEquals("Resolved", saved.getItemValueString("OutOfPolicy"));
		assertTrue(saved.getItemValueString("Comments").contains("Client dinner for six"));
	}

	@Test
	void aSlackButtonResolvesTheChargeAndRepliesToTheMessage() throws Exception {
		// The payload's token must equal this reference value under SlackVerificationToken, or the
		// action is refused.
		references("Local", "SlackVerificationToken", "slack-token");
		// SlackUserID links the payload's user id USLACK1 to this employee, whose NotesName is
		// USER, so the action is attributed to that person.
		employee("SL-1", "Sam", "Slack", "NotesName", USER, "SlackUserID", "USLACK1");
		Document charge = charge("SL-1", "Diner", 42.0);
		// Slack's response_url: the reply that replaces the message
		CompletableFuture<String> reply = new CompletableFuture<>();
		// Port 0 lets the operating system choose a free port, which the payload reads back with
		// getAddress().getPort().
		HttpServer slack = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		slack.createContext("/reply", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] ok = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, ok.length);
			exchange.getResponseBody().write(ok);
			exchange.close();
			// The future is completed only after the response is written, so the wait below
			// returns once the handler has posted its reply.
			reply.complete(body);
		});
		slack.start();
		try {
			// The payload has five parts. The token, a response_url pointing at the local server,
			// the ccDescription block whose text the reply must repeat, the Slack user, and a
			// resolveAction whose value is the charge's UNID.
			String payload = "{\"token\":\"slack-token\",\"response_url\":\"http://localhost:" + slack.getAddress().getPort() + "/reply\","
				+ "\"message\":{\"ts\":\"1\",\"blocks\":[{\"block_id\":\"ccDescription\",\"elements\":[{\"text\":\"Diner $42.00\"}]}]},"
				+ "\"user\":{\"id\":\"USLACK1\"},\"actions\":[{\"action_id\":\"resolveAction\",\"value\":\"" + charge.getUniversalID() + "\"}]}";
			// Only the quoted token is swapped, so the rest of the payload is identical and a
			// refusal can come only from the token check.
			HttpResponse<String> refused = send(null, "POST", SERVICES + "ccCharge/handleException", "application/x-www-form-urlencoded",
				formBody("payload", payload.replace("\"slack-token\"", "\"guess\"")), HttpResponse.BodyHandlers.ofString());
			assertFalse(refused.statusCode() == 200, "an action needs the verification token: " + refused.body());
			// OutOfPolicy still empty shows that the refused action wrote nothing to the charge.
			assertEquals("", database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("OutOfPolicy"));
			HttpResponse<String> accepted = send(HttpRequest.newBuilder(uri(SERVICES + "ccCharge/handleException"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofByteArray(formBody("payload", payload))),
				HttpResponse.BodyHandlers.ofString());
			assertEquals(200, accepted.statusCode(), accepted.body());
			// The reply arrives separately from the HTTP response. This waits up to 60 seconds and
			// throws a TimeoutException if response_url is never called.
			String text = reply.get(60, TimeUnit.SECONDS);
			assertTrue(text.contains("Diner $42.00") && text.contains("This charge has been marked Resolved by Test User"), text);
			assertEquals("Resolved", database("EmpExpDB").getDocumentByUNID(charge.getUniversalID()).getItemValueString("OutOfPolicy"));
		} finally {
			// Runs in finally so the server's port is released even when an assertion fails. The 0
			// stops it without waiting for open exchanges.
			slack.stop(0);
		}
	}
}
