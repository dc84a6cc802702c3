package net.pribeno.endeavour60.host;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonStructure;

import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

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
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static int port;

	@BeforeAll
	static synchronized void startHost() throws Exception {
		if(port == 0) {
			System.clearProperty("domino.data");
			port = ((ServerConnector)DominoHost.start(0).getConnectors()[0]).getLocalPort();
			Session server = server();
			document(server.getDatabase("", "names.nsf"), "Person", "FullName", USER, "ShortName", "tuser", "HTTPPassword",
				server.hashPassword(PASSWORD), "InternetAddress", "tuser@example.com");
			document(server.getDatabase("", "endeavour/EmpExpDB.nsf"), "Employee", "FirstName", "Test", "LastName", "User", "NotesName", USER, "EmployeeName", USER);
		}
	}

	/** A session as the server, to set up and read back data as the host's administrator would. */
	protected static Session server() throws Exception {
		return (Session)NotesFactory.createSession();
	}

	/** The database of a key of the reference table, e.g. ContractDB. */
	protected static Database database(final String dbKey) throws Exception {
		return server().getDatabase("", "endeavour/" + dbKey + ".nsf");
	}

	/** Saves a new document with the form and the item name/value pairs given. */
	protected static Document document(final Database database, final String form, final Object... items) {
		Document doc = database.createDocument();
		doc.replaceItemValue("Form", form);
		for(int i = 0; i < items.length; i += 2) {
			doc.replaceItemValue((String)items[i], items[i + 1]);
		}
		doc.save();
		return doc;
	}

	/** Sets references of a database key (key, value, ...; RefDB's own under "Local") as an administrator does, one document a key,
	 * and has the program reload them; its cache of RefDB notices a change only by a later modified time, so it is emptied first. */
	protected static synchronized void references(final String dbKey, final Object... keyValues) throws Exception {
		Database refDb = database("RefDB");
		for(int i = 0; i < keyValues.length; i += 2) {
			Document doc = refDb.search("Form = \"Tables\" & DbKey = \"" + dbKey + "\" & Key = \"" + keyValues[i] + "\"").getFirstDocument();
			if(doc == null) {
				document(refDb, "Tables", "DbKey", dbKey, "Key", keyValues[i], "Value", keyValues[i + 1]);
			} else {
				doc.replaceItemValue("Value", keyValues[i + 1]);
				doc.save();
			}
		}
		// a reload running at the same time in another thread may put back the table it read before (References.loadReferences
		// fills the newest table with its own): reloaded until every key is there
		int tries = 0;
		do {
			UserDatabaseCache.get().clearCache("endeavour/RefDB.nsf");
			References.getReferences().reloadData();
		} while(++tries < 5 && !loaded(dbKey, keyValues));
	}

	private static boolean loaded(final String dbKey, final Object... keyValues) {
		for(int i = 0; i < keyValues.length; i += 2) {
			if(References.getReferences().getReference("Local".equals(dbKey) ? "RefDB" : dbKey, (String)keyValues[i]) == null) {
				return false;
			}
		}
		return true;
	}

	/** Calls the program as the test person; a null body sends none. */
	protected static HttpResponse<String> call(final String method, final String path, final String json) throws Exception {
		return CLIENT.send(request(method, path, json)
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpResponse<String> get(final String path) throws Exception {
		return call("GET", path, null);
	}

	/** Posts an HTML form (name/value pairs, URL-encoded) as the test person. */
	protected static HttpResponse<String> form(final String path, final String... nameValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return CLIENT.send(request("POST", path, body.toString()).setHeader("Content-Type", "application/x-www-form-urlencoded")
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))
			.build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Calls the program with no credentials. */
	protected static HttpResponse<String> anonymous(final String method, final String path, final String json) throws Exception {
		return CLIENT.send(request(method, path, json).build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static JsonObject json(final HttpResponse<String> response) {
		return (JsonObject)structure(response);
	}

	protected static JsonStructure structure(final HttpResponse<String> response) {
		return Json.createReader(new StringReader(response.body())).read();
	}

	/** The program's address of a path. */
	protected static URI uri(final String path) {
		return URI.create("http://localhost:" + port + path);
	}

	/** A new document id (32 hex digits, as DocID and UNID items hold). */
	protected static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static HttpRequest.Builder request(final String method, final String path, final String json) {
		return HttpRequest.newBuilder(uri(path))
			.header("Content-Type", "application/json").header("Accept", "application/json, text/javascript, */*; q=0.01")
			.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
	}
}
