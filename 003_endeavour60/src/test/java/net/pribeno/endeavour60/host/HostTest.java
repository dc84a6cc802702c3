package net.pribeno.endeavour60.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonStructure;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import lotus.domino.NotesFactory;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;

import org.eclipse.jetty.server.ServerConnector;
import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.Session;
import org.junit.jupiter.api.BeforeAll;

/**
 * Runs the program once per test JVM as its start does (in-memory data from the shipped seed), signs a test
 * person in and calls the program over HTTP.
 */
public abstract class HostTest {
	protected static final String USER = "CN=Test User/O=local";
	protected static final String PASSWORD = "secret";
	protected static final String SERVICES = "/endeavourservices60";
	/** The content type of a body of {@link #multipartBody}. */
	protected static final String MULTIPART = "multipart/form-data; boundary=HostTestPart";
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static int port;
	private static String accountant;

	@BeforeAll
	static synchronized void startHost() throws Exception {
		// The port doubles as the started flag. The lock means concurrent test classes start the
		// host once, and later calls return at once.
		if(port == 0) {
			System.clearProperty("domino.data");
			// the tests that need the external portal's to-do list run its task themselves: a run of its schedule at the start, gathering
			// before a test's documents are made and removing after that test's own run, would remove the lists that test reads
			document(database("RefDB"), "Tables", "DbKey", "ExtPortal2DB", "Key", "TodoListSchedule", "Value", "disabled");
			// so does the report publishing's test: a scheduled run during its own run would print the due report twice
			document(database("RefDB"), "Tables", "DbKey", "ProjectDB", "Key", "ReportPublisherTask", "Value", "disabled");
			// Port 0 lets the system pick a free port. The bound port is read back from the first
			// connector for uri().
			port = ((ServerConnector)DominoHost.start(0).getConnectors()[0]).getLocalPort();
			Session server = server();
			// The test person is entered only after the start, into the started host's directory.
			// The password item holds the server's hash, not the plain text.
			document(server.getDatabase("", "names.nsf"), "Person", "FullName", USER, "ShortName", "tuser", "HTTPPassword",
				server.hashPassword(PASSWORD), "InternetAddress", "tuser@example.com");
			// The employee record is tied to the signed-in person by NotesName holding USER.
			document(server.getDatabase("", "endeavour/EmpExpDB.nsf"), "Employee", "FirstName", "Test", "LastName", "User", "NotesName", USER, "EmployeeName", USER);
		}
	}

	/** A session as the server, to set up and read back data as the host's administrator would. */
	protected static Session server() throws Exception {
		// Every call opens a new session.
		return (Session)NotesFactory.createSession();
	}

	/** The database of a key of the reference table, e.g. ContractDB. */
	protected static Database database(final String dbKey) throws Exception {
		// For example, "ContractDB" gives "endeavour/ContractDB.nsf" on the local server.
		return server().getDatabase("", "endeavour/" + dbKey + ".nsf");
	}

	/** Saves a new document with the form and the item name/value pairs given. */
	protected static Document document(final Database database, final String form, final Object... items) {
		Document doc = database.createDocument();
		doc.replaceItemValue("Form", form);
		// Items come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException, and
		// a name that is not a String throws ClassCastException. A name given twice keeps its last
		// value.
		for(int i = 0; i < items.length; i += 2) {
			doc.replaceItemValue((String)items[i], items[i + 1]);
		}
		doc.save();
		return doc;
	}

	/** A new person of the directory (password PASSWORD) who is an employee: the employee record holds the person's name (NotesName) and
	 *  the items given (name/value pairs); with a project access, a portal role of their own has it and the menu rights named. Their name. */
	protected static String person(final String user, final String projectAccess, final List<String> menuRights, final Object... employeeItems)
		throws Exception {
		// The directory entry is made even without a project access. The role is named from the
		// common name: "CN=Ada Accountant/O=local" gives "Ada Accountant Role". A name without
		// "CN=" and a '/' does not fit this substring.
		String role = directory(user).substring(3, user.indexOf('/')) + " Role";
		List<Object> items = new ArrayList<>(List.of("NotesName", user));
		if(projectAccess != null) {
			Document roleDoc = document(database("InternalDashboardDB"), "Role", "RoleName", role, "ProjectAccess", projectAccess);
			menuRights.forEach(right -> roleDoc.replaceItemValue(right, "Y"));
			// The rights are set after the first save, so the role is saved again.
			roleDoc.save();
			items.addAll(List.of("PortalRole", role));
		}
		// These items follow NotesName and PortalRole, so a same-named item among them replaces
		// those values.
		items.addAll(Arrays.asList(employeeItems));
		document(database("EmpExpDB"), "Employee", items.toArray());
		return user;
	}

	/** Enters a person in the directory (password PASSWORD), as one who signs in to the program; their name. */
	protected static String directory(final String user) throws Exception {
		document(server().getDatabase("", "names.nsf"), "Person", "FullName", user, "HTTPPassword", server().hashPassword(PASSWORD));
		return user;
	}

	/** The accounting clerk (made once): an employee whom the payment database's ACL (the test seed) gives the [Accounting] role. */
	protected static synchronized String accountant() throws Exception {
		// All tests in the JVM share this one accountant. Its EmployeeID looks like "E-1a2b3c4d".
		if(accountant == null) {
			accountant = person("CN=Ada Accountant/O=local", "All", List.of("PaymentInvoices_Edit"), "FirstName", "Ada", "LastName", "Accountant",
				"EmployeeID", key("E"));
		}
		return accountant;
	}

	/** Sets references of a database key (key, value, ...; RefDB's own under "Local") as an administrator does, one document a key,
	 * and has the program reload them; its cache of RefDB (kept under the server's name and the path) notices a change only by a later
	 * modified time, so it is emptied first. */
	protected static synchronized void references(final String dbKey, final Object... keyValues) throws Exception {
		Database refDb = database("RefDB");
		for(int i = 0; i < keyValues.length; i += 2) {
			// The key goes into the search formula as it stands, so it must hold no double quote.
			// Only the first matching document is updated.
			Document doc = refDb.search("Form = \"Tables\" & DbKey = \"" + dbKey + "\" & Key = \"" + keyValues[i] + "\"").getFirstDocument();
			if(doc == null) {
				document(refDb, "Tables", "DbKey", dbKey, "Key", keyValues[i], "Value", keyValues[i + 1]);
			} else {
				doc.replaceItemValue("Value", keyValues[i + 1]);
				doc.save();
			}
		}
		// The cache is keyed by server name, "!!" and path. It must be emptied before the reload,
		// or the reload may read the cached RefDB.
		UserDatabaseCache.get().clearCache(refDb.getServer() + "!!endeavour/RefDB.nsf");
		References.getReferences().reloadData();
	}

	/** Calls the program as the person given (null: with no credentials), with a body of the content type given (a null type: none); the
	 *  answer as the handler reads it. */
	protected static <T> HttpResponse<T> send(final String user, final String method, final String path, final String type, final byte[] body,
		final HttpResponse.BodyHandler<T> handler) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(uri(path)).header("Accept", "application/json, text/javascript, */*; q=0.01")
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
		if(type != null) {
			request.header("Content-Type", type);
		}
		// With a null user, no Authorization header is sent at all.
		return send(user == null ? request : signedIn(request, user), handler);
	}

	/** The request with the person's credentials (HTTP Basic). */
	protected static HttpRequest.Builder signedIn(final HttpRequest.Builder request, final String user) {
		// For example, "CN=Test User/O=local:secret" is Base64-encoded as a whole, so spaces and
		// slashes in the name need no escaping.
		return request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
	}

	protected static <T> HttpResponse<T> send(final HttpRequest.Builder request, final HttpResponse.BodyHandler<T> handler) throws Exception {
		return CLIENT.send(request.build(), handler);
	}

	/** Calls the program as the test person; a null body sends none. */
	protected static HttpResponse<String> call(final String method, final String path, final String json) throws Exception {
		// A null body still sends the application/json content type.
		return send(USER, method, path, "application/json", json == null ? null : json.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpResponse<String> get(final String path) throws Exception {
		return call("GET", path, null);
	}

	/** Posts an HTML form (name/value pairs, URL-encoded) as the test person. */
	protected static HttpResponse<String> form(final String path, final String... nameValues) throws Exception {
		return send(USER, "POST", path, "application/x-www-form-urlencoded", formBody(nameValues), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts the one form field {@code json} to a service, as the web UI does. */
	protected static HttpResponse<String> postJson(final String path, final String json) throws Exception {
		return form(SERVICES + path, "json", json);
	}

	/** Posts the one form field {@code json} to a path as the shipped directory's administrator, with only the shipped rights. */
	protected static HttpResponse<String> postJsonAsShippedAdministrator(final String path, final String json) throws Exception {
		return send(asShippedAdministrator(HttpRequest.newBuilder(uri(path))).header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofByteArray(formBody("json", json))), HttpResponse.BodyHandlers.ofString());
	}

	/** The request with the shipped directory's administrator's credentials (HTTP Basic). */
	protected static HttpRequest.Builder asShippedAdministrator(final HttpRequest.Builder request) {
		// These are the credentials of the shipped seed directory, not of a person made here.
		return request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.UTF_8)));
	}

	/** Calls the program with no credentials. */
	protected static HttpResponse<String> anonymous(final String method, final String path, final String json) throws Exception {
		return send(null, method, path, "application/json", json == null ? null : json.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofString());
	}

	/** An HTML form's body: the name/value pairs URL-encoded. */
	protected static byte[] formBody(final String... nameValues) {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			// Only values are encoded; names go in as they stand and must need no escaping. Spaces
			// become '+'. For example, ("json", "{}") gives "json=%7B%7D".
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return body.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A multipart form's body (content type {@link #MULTIPART}) of name/value pairs: a text part, or a file part where the name is
	 *  "name=file name" or the value a (file name, {@code byte[]}) entry; a file's content is its {@code byte[]} value or the value's text. */
	protected static byte[] multipartBody(final Object... nameValues) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for(int i = 0; i < nameValues.length; i += 2) {
			// With a limit of 2, "file=a.png" gives the part name "file" and the file name
			// "a.png"; a further '=' stays in the file name.
			String[] name = ((String)nameValues[i]).split("=", 2);
			Object value = nameValues[i + 1];
			// A Map.Entry value's file name wins over one in the name.
			String file = value instanceof Map.Entry<?, ?> entry ? (String)entry.getKey() : name.length > 1 ? name[1] : null;
			value = value instanceof Map.Entry<?, ?> entry ? entry.getValue() : value;
			// The type is guessed from the file name's extension; an unknown extension is sent as
			// application/octet-stream.
			String type = file == null ? null : URLConnection.guessContentTypeFromName(file);
			// A text part has no Content-Type line.
			body.writeBytes(("--HostTestPart\r\nContent-Disposition: form-data; name=\"" + name[0] + "\"" + (file == null ? "" : "; filename=\"" + file
				+ "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			// A value that is not a byte[] is sent as its text; null becomes "null".
			body.writeBytes(value instanceof byte[] bytes ? bytes : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
			body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary ends the body, even when no pairs are given.
		body.writeBytes("--HostTestPart--\r\n".getBytes(StandardCharsets.UTF_8));
		return body.toByteArray();
	}

	protected static JsonObject json(final HttpResponse<String> response) {
		// A JSON array answer throws ClassCastException here.
		return (JsonObject)structure(response);
	}

	protected static JsonStructure structure(final HttpResponse<String> response) {
		return Json.createReader(new StringReader(response.body())).read();
	}

	/** The rows of a list answer (a 200 answer, as a JSON array). */
	protected static JsonArray list(final HttpResponse<String> response) {
		// The status is checked before parsing, so a failed call shows its body instead of a parse
		// error.
		assertEquals(200, response.statusCode(), response.body());
		return (JsonArray)structure(response);
	}

	/** The rows of a list resource of the services. */
	protected static JsonArray list(final String path) throws Exception {
		return list(get(SERVICES + path));
	}

	/** The document rows of a list answer, without its category rows. */
	protected static List<JsonObject> rows(final HttpResponse<String> response) {
		// A row without a "category" item counts as a document row.
		return list(response).stream().map(JsonObject.class::cast).filter(o -> !o.getBoolean("category", false)).toList();
	}

	/** The program's address of a path. */
	protected static URI uri(final String path) {
		return URI.create("http://localhost:" + port + path);
	}

	/** A new document id (32 hex digits, as DocID and UNID items hold). */
	protected static String newId() {
		// This gives 32 uppercase hex digits with the dashes dropped.
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** A small PNG image of that size. */
	protected static byte[] png(final int width, final int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The start of a day counted from today, as the forms keep dates. */
	protected static Date day(final int fromToday) {
		// Midnight is taken in the system zone, so it matches dates the host makes in the same
		// JVM.
		return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** A project number (or other key) no other test uses. */
	protected static String key(final String prefix) {
		// Eight hex digits of a random UUID, e.g. "P-1a2b3c4d".
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}
}
