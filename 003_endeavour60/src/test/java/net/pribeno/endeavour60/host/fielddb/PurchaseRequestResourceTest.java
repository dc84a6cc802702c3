/*
 * Drives the purchase request endpoint the way Slack calls it: a form post with no credentials
 * whose payload field holds URL-encoded JSON. payload builds that JSON around a token and a
 * message text, post sends it, and request finds the saved document by its Body. The verification
 * token is stored in references before anything is posted. The employee whose SlackUserID equals
 * the message user is also saved first, so the request can be attributed to that employee.
 */
package net.pribeno.endeavour60.host.fielddb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.pribeno.endeavour60.host.orgdb.AreaTest;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * A purchase request posted from Slack (no sign-in): with the channel's verification token it is saved for Purchasing,
 * from the employee the Slack user is; with another token or a broken payload nothing is saved.
 */
class PurchaseRequestResourceTest extends AreaTest {
	/**
	 * The token and text are placed into the JSON without escaping, so callers pass plain words
	 * with no quote or backslash. The user id in the message matches the SlackUserID saved in the
	 * test, and the channel name ends up as the Subject.
	 */
	private static String payload(final String token, final String text) {
		return URLEncoder.encode("{\"token\":\"" + token + "\",\"response_url\":\"\",\"message\":{\"ts\":\"1718000000.000100\",\"user\":\"UFPRQ1\",\"text\":\""
			+ text + "\"},\"channel\":{\"name\":\"proj-fpq\"}}", StandardCharsets.UTF_8);
	}

	/**
	 * Returns the first FieldDB PurchaseRequest whose Body equals the text, or null when the
	 * search finds none. The text sits inside the formula's quotes, so it must not contain a
	 * double quote.
	 */
	private static Document request(final String text) throws Exception {
		for(Document doc : database("FieldDB").search("Form = \"PurchaseRequest\" & Body = \"" + text + "\"")) {
			return doc;
		}
		return null;
	}

	@Test
	void savesTheRequestOfAVerifiedSlackMessage() throws Exception {
		// This is the Purchasing channel token; only a payload whose token equals this value is
		// saved.
		references("Local", "SlackVerificationTokenPurchasing", "fpq-token");
		document(database("EmpExpDB"), "Employee", "FirstName", "Pat", "LastName", "Slack", "NotesName", "CN=Pat Slack/O=local", "EmployeeName", "CN=Pat Slack/O=local",
			"SlackUserID", "UFPRQ1", "EmployeeId", "SLK-1");
		String answer = post("payload=" + payload("fpq-token", "Need 20 bags of concrete"));
		assertTrue(answer.contains("\"success\":true"), answer);
		Document doc = request("Need 20 bags of concrete");
		// Source is Slack, SendTo is Purchasing, Subject is the channel name from the payload,
		// From is the NotesName of the employee found through the Slack user id, and Status is
		// Open.
		assertEquals("Slack Purchasing proj-fpq CN=Pat Slack/O=local Open", String.join(" ", doc.getItemValueString("Source"), doc.getItemValueString("SendTo"),
			doc.getItemValueString("Subject"), doc.getItemValueString("From"), doc.getItemValueString("Status")));

		// With a wrong token the answer is not checked; the check is that no document with this
		// text exists.
		post("payload=" + payload("forged", "Need a forged order"));
		assertNull(request("Need a forged order"));
		// A payload with the right token but no message or channel is answered as invalid instead
		// of being saved.
		assertTrue(post("payload=" + URLEncoder.encode("{\"token\":\"fpq-token\"}", StandardCharsets.UTF_8)).contains("Invalid payload"));
	}

	/**
	 * The user is null, so postForm sends no credentials, as a Slack call would.
	 */
	private static String post(final String body) throws Exception {
		return postForm(null, S + "/fieldAcct/purchaseRequest/create", body).body();
	}
}
