package net.pribeno.endeavour60.host.refdb;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import net.pribeno.endeavour60.host.HostTest;

import org.garvovo.domino.Document;

/** Fixtures of the reference database: documents as the reference forms keep them, and reference keys. */
abstract class RefFixture extends HostTest {
	static final String REF = "/endeavourservices60/ref/";

	/** A saved reference document of the form, with its DocID, and the item name/value pairs given. */
	static Document ref(final String form, final Object... items) throws Exception {
		Document doc = document(database("RefDB"), form, items);
		// DocID is set to the UNID and the document saved again, because the reference lookups
		// answer with DocID.
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.save();
		return doc;
	}


	/** The entries of a list answer. */
	protected static JsonArray list(final String path) throws Exception {
		// List answers are JSON arrays. Any other answer fails the cast.
		return (JsonArray)structure(get(REF + path));
	}

	/** The entry of a list whose item equals the value, or null. */
	static JsonObject entry(final JsonArray rows, final String name, final String value) {
		// Rows without the item, or with a non-string value in it, are skipped rather than
		// throwing. value must not be null.
		return rows.stream().map(JsonObject.class::cast).filter(r -> value.equals(r.getString(name, null))).findFirst().orElse(null);
	}
}
