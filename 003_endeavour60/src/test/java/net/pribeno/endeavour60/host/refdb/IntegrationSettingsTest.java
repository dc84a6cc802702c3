package net.pribeno.endeavour60.host.refdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.tasks.contractdb.ACCPublisherTask;

import org.garvovo.domino.Document;
import org.junit.jupiter.api.Test;

/**
 * The integrations take their settings from the one document of RefDB's view "Digital Signatures". Their outside services are not
 * reached: a listener on this machine stands in for each and keeps the requests that the job sends it.
 */
class IntegrationSettingsTest extends RefFixture {
	/**
	 * The services root that the paths below are under.
	 */
	private static final String S = "/endeavourservices60";

	/** DocuSign: the internal signer's page of an envelope logs in at the settings' login address with their credentials. */
	@Test
	void docuSignLogsInWithTheSettings() throws Exception {
		references("Local", "XPageServerName", "localhost");
		try(Service docuSign = new Service("500 Internal Server Error", "")) {
			Document settings = settings("DocuSign", "UserName", "signer@example.com", "Password", "pw", "IntegrationKey", "KEY-1", "LoginURL",
				docuSign.url() + "/restapi/v2/login_information");
			// The settings are removed in finally. Otherwise a later test would find a second
			// document in the view.
			try {
				// asked by a contract signer: the shipped administrator
				send(asShippedAdministrator(HttpRequest.newBuilder(uri(S + "/contracts/sign/envelope?envelopeId=ENV-1"))), HttpResponse.BodyHandlers.ofString());
				String login = docuSign.requests.get(0);
				assertTrue(login.startsWith("GET /restapi/v2/login_information"), login);
				// The user name and integration key must appear somewhere in the request, head or
				// body.
				assertTrue(login.contains("signer@example.com") && login.contains("KEY-1"), login);
			} finally {
				settings.remove(true);
			}
		}
	}

	/** Converge: a card token is asked of the settings' transaction address for the settings' merchant, and handed back. */
	@Test
	void convergeTokenUsesTheSettings() throws Exception {
		try(Service converge = new Service("200 OK", "TOKEN-42")) {
			Document settings = settings("Converge", "ConvergeMerchantID", "M-77", "ConvergeUserID", "webuser", "ConvergeSSLPIN", "PIN9",
				"ConvergeTransactionURL", converge.url() + "/hosted-payments/transaction_token");
			try {
				var token = form(S + "/converge/authToken", "firstName", "Rui", "lastName", "Costa", "amount", "150");
				assertEquals("TOKEN-42", token.body());
				String request = converge.requests.get(0);
				assertTrue(request.startsWith("POST /hosted-payments/transaction_token"), request);
				// The form body carries merchant, user and PIN, in this order.
				assertTrue(request.contains("ssl_merchant_id=M-77&ssl_user_id=webuser&ssl_pin=PIN9"), request);
			} finally {
				settings.remove(true);
			}
		}
	}

	/** NVoicePay: a vendor is sent to the settings' sign-up page. */
	@Test
	void nvoicePaySignUpIsTheSettings() throws Exception {
		Document settings = settings("NVoice Pay", "NVoiceSignUpURL", "https://pay.example/signup");
		try {
			assertEquals("[\"https://pay.example/signup\"]", get(S + "/external/integrationOptions/nvoicePaySignupURL").body());
		} finally {
			settings.remove(true);
		}
	}

	/** ACC: a project team queued for publishing (OrgDB) makes the publishing task ask Autodesk for a token (seen here at the proxy that
	 * stands between the program and Autodesk). */
	@Test
	void accPublisherCallsAutodesk() throws Exception {
		// The project number comes from the first six characters of a new id, so each run has its
		// own project.
		String orgId = newId(), project = "ACC-" + orgId.substring(0, 6);
		document(database("ProjectDB"), "Project", "ProjectNo", project, "ProjectName", "Harbor Tower", "DocID", newId(), "ProjectStatus", "In Progress");
		document(database("OrgDB"), "Organization", "CompanyName", "Harbor Architects", "DocID", orgId, "Relationship", "Architect", "Status", "Active");
		Document team = document(database("OrgDB"), "OrganizationProject", "ProjectNo", project, "CompanyName", "Harbor Architects", "OrgDocID", orgId,
			"AccessRoles", "Architect", "ProjectArchitectDocID", newId(), "ACCPublish", 1);
		// The proxy answers 502 to the tunnel request, so no connection to Autodesk opens. Only
		// its first request line is asserted.
		try(Service proxy = new Service("502 Bad Gateway", "")) {
			Document settings = settings("ACC", "ACCClientID", "client", "ACCClientSecret", "secret", "ACCAccountID", "account");
			System.setProperty("https.proxyHost", "localhost");
			System.setProperty("https.proxyPort", String.valueOf(proxy.socket.getLocalPort()));
			try {
				// get() waits for the task and rethrows any failure it had.
				RuntimeEnvironment.current().getScheduledExecutorService().submit(new ACCPublisherTask()).get();
				assertTrue(proxy.requests.get(0).startsWith("CONNECT developer.api.autodesk.com:443"), proxy.requests.get(0));
			} finally {
				System.clearProperty("https.proxyHost");
				System.clearProperty("https.proxyPort");
				settings.remove(true);
				team.remove(true);
			}
		}
	}


	/** The settings document with the integration enabled and its items. */
	private static Document settings(final String integration, final Object... items) throws Exception {
		Document doc = document(database("RefDB"), "DigitalSignature", items);
		// IntegrationsEnabled is set after the items, and the document is saved again.
		doc.replaceItemValue("IntegrationsEnabled", integration);
		doc.save();
		return doc;
	}

	/** An outside service's stand-in on this machine: keeps each request (head and body) and answers with the status and body given. */
	private static final class Service implements AutoCloseable {
		/**
		 * Port 0 takes any free port. url() and the proxy port read it back.
		 */
		final ServerSocket socket = new ServerSocket(0);
		/**
		 * The listener thread adds requests while the test thread reads them.
		 */
		final List<String> requests = new CopyOnWriteArrayList<>();

		Service(final String status, final String body) throws Exception {
			Thread thread = new Thread(() -> {
				// Runs until close(). accept then throws, the exception is caught, and the loop
				// ends.
				while(!socket.isClosed()) {
					try(Socket client = socket.accept()) {
						// ISO-8859-1 maps each byte to one char, so a Content-Length in bytes
						// equals the chars to read.
						BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
						StringBuilder request = new StringBuilder();
						int length = 0;
						// The head ends at the first empty line, or at the end of the stream.
						for(String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
							request.append(line).append('\n');
							// substring(15) skips "content-length:", which is 15 characters. For
							// example, "Content-Length: 42" gives 42. Without the header the
							// length stays 0 and no body is read.
							length = line.toLowerCase().startsWith("content-length:") ? Integer.parseInt(line.substring(15).trim()) : length;
						}
						char[] content = new char[length];
						// read may return fewer chars than asked, so reading repeats until the
						// whole length is in.
						for(int read = 0; read < length; read += in.read(content, read, length - read)) {
						}
						requests.add(request.append(content).toString());
						OutputStream out = client.getOutputStream();
						// Content-Length and "Connection: close" tell the client where the answer
						// ends.
						out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.ISO_8859_1));
						out.flush();
					} catch(Exception e) {
						// closed
					}
				}
			});
			// A daemon, so a listener left running does not keep the JVM alive.
			thread.setDaemon(true);
			thread.start();
		}

		String url() {
			return "http://localhost:" + socket.getLocalPort();
		}

		@Override
		public void close() throws Exception {
			// Closing the socket ends the listener's loop.
			socket.close();
		}
	}
}
