package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.host.HostTest;

/** What the organization and field accounting tests share: new DocIDs, fixtures by DocID, the rows of a list. */
public abstract class AreaTest extends HostTest {
	protected static final String S = "/endeavourservices60";

	/** An employee whose portal role may edit organizations and the field accounting forms (made once). */
	protected static final String EDITOR = "CN=Area Editor/O=local";
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	private static boolean editorMade;

	/** Posts an HTML form (name/value pairs) as the editor. */
	protected static synchronized HttpResponse<String> formAsEditor(final String path, final String... nameValues) throws Exception {
		if(!editorMade) {
			document(server().getDatabase("", "names.nsf"), "Person", "FullName", EDITOR, "HTTPPassword", server().hashPassword(PASSWORD));
			document(database("EmpExpDB"), "Employee", "FirstName", "Area", "LastName", "Editor", "NotesName", EDITOR, "EmployeeID", "AREA-1", "PortalRole", "AreaEditor");
			document(database("InternalDashboardDB"), "Role", "RoleName", "AreaEditor", "Organizations_Edit", "Y", "PurchaseOrders_Edit", "Y", "WorkOrders_Edit", "Y",
				"Invoices_Edit", "Y", "CheckRequests_Edit", "Y", "Dumpsters_Edit", "Y");
			editorMade = true;
		}
		StringBuilder body = new StringBuilder();
		for(int i = 0; i < nameValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return postForm(EDITOR, path, body.toString());
	}

	/** Posts an encoded HTML form body as the user, or with no credentials when the user is null. */
	protected static HttpResponse<String> postForm(final String user, final String path, final String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(uri(path))
			.header("Content-Type", "application/x-www-form-urlencoded").header("Accept", "application/json");
		if(user != null) {
			request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)));
		}
		return CLIENT.send(request.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Saves a document of the form in the database of the key with a new DocID, which it returns. */
	protected static String saved(final String dbKey, final String form, final Object... items) throws Exception {
		String docId = newId();
		Object[] all = Arrays.copyOf(items, items.length + 2);
		all[items.length] = "DocID";
		all[items.length + 1] = docId;
		document(database(dbKey), form, all);
		return docId;
	}

	/** The document rows (no categories) of a list answer. */
	protected static List<JsonObject> rows(final HttpResponse<String> response) {
		assertEquals(200, response.statusCode(), response.body());
		return structure(response).asJsonArray().stream().map(JsonValue::asJsonObject).filter(o -> !o.getBoolean("category", false))
			.collect(Collectors.toList());
	}

	/** One column of the document rows of a list answer, as text. */
	protected static List<String> column(final HttpResponse<String> response, final String name) {
		return rows(response).stream().map(o -> o.get(name) instanceof JsonString s ? s.getString() : String.valueOf(o.get(name)))
			.collect(Collectors.toList());
	}

	/** The row of a list answer whose column has the value. */
	protected static JsonObject row(final HttpResponse<String> response, final String name, final String value) {
		return rows(response).stream().filter(o -> value.equals(o.getString(name, null))).findFirst()
			.orElseGet(() -> fail("no row " + name + "=" + value + " in " + response.body()));
	}
}
