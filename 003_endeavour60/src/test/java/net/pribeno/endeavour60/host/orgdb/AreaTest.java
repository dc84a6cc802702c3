package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.fail;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.host.HostTest;

/** What the organization and field accounting tests share: new DocIDs, fixtures by DocID, the rows of a list. */
public abstract class AreaTest extends HostTest {
	/**
	 * Short alias for the services root used in every path.
	 */
	protected static final String S = SERVICES;

	/** An employee whose portal role may edit organizations and the field accounting forms (made once). */
	protected static final String EDITOR = "CN=Area Editor/O=local";
	/**
	 * Set only inside the synchronized formAsEditor, so the editor person is created at most once
	 * per loading of this class.
	 */
	private static boolean editorMade;

	/** Posts an HTML form (name/value pairs) as the editor. */
	protected static synchronized HttpResponse<String> formAsEditor(final String path, final String... nameValues) throws Exception {
		// The check and the set happen under the class lock, so concurrent callers cannot create
		// the editor twice.
		if(!editorMade) {
			person(EDITOR, "", List.of("Organizations_Edit", "PurchaseOrders_Edit", "WorkOrders_Edit", "Invoices_Edit", "CheckRequests_Edit", "Dumpsters_Edit"),
				"FirstName", "Area", "LastName", "Editor", "EmployeeID", "AREA-1");
			editorMade = true;
		}
		// The encoded form bytes are read back as UTF-8 text, and postForm encodes them as UTF-8
		// again.
		return postForm(EDITOR, path, new String(formBody(nameValues), StandardCharsets.UTF_8));
	}

	/** Posts an encoded HTML form body as the user, or with no credentials when the user is null. */
	protected static HttpResponse<String> postForm(final String user, final String path, final String body) throws Exception {
		return send(user, "POST", path, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8), HttpResponse.BodyHandlers.ofString());
	}

	/** Saves a document of the form in the database of the key with a new DocID, which it returns. */
	protected static String saved(final String dbKey, final String form, final Object... items) throws Exception {
		String docId = newId();
		// The copy is two slots longer, and the DocID pair is written into them after the caller's
		// pairs.
		Object[] all = Arrays.copyOf(items, items.length + 2);
		all[items.length] = "DocID";
		all[items.length + 1] = docId;
		document(database(dbKey), form, all);
		return docId;
	}

	/** One column of the document rows of a list answer, as text. */
	protected static List<String> column(final HttpResponse<String> response, final String name) {
		// Non-string values keep their JSON text. A number shows as 700.0, and a missing column
		// shows as "null".
		return rows(response).stream().map(o -> o.get(name) instanceof JsonString s ? s.getString() : String.valueOf(o.get(name)))
			.collect(Collectors.toList());
	}

	/** The row of a list answer whose column has the value. */
	protected static JsonObject row(final HttpResponse<String> response, final String name, final String value) {
		// Rows without the column, or with a non-string value there, never match. A miss fails
		// with the whole answer body.
		return rows(response).stream().filter(o -> value.equals(o.getString(name, null))).findFirst()
			.orElseGet(() -> fail("no row " + name + "=" + value + " in " + response.body()));
	}
}
