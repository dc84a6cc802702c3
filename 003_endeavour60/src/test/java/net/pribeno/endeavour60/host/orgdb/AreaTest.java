package net.pribeno.endeavour60.host.orgdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.host.HostTest;

/** What the organization and field accounting tests share: new DocIDs, fixtures by DocID, the rows of a list. */
public abstract class AreaTest extends HostTest {
	protected static final String S = "/endeavourservices60";

	protected static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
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
