package net.pribeno.endeavour60.host.refdb;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.host.HostTest;
import net.pribeno.endeavour60.services.util.UserDatabaseCache;

import org.garvovo.domino.Document;

/** Fixtures of the reference database: documents as the reference forms keep them, and reference keys. */
abstract class RefFixture extends HostTest {
	static final String REF = "/endeavourservices60/ref/";

	/** A saved reference document of the form, with its DocID, and the item name/value pairs given. */
	static Document ref(final String form, final Object... items) throws Exception {
		Document doc = document(database("RefDB"), form, items);
		doc.replaceItemValue("DocID", doc.getUniversalID());
		doc.save();
		return doc;
	}

	/** Reference keys of the reference database itself (name/value pairs), kept under the key Local as the database's paths are. */
	static void references(final Object... keys) throws Exception {
		for(int i = 0; i < keys.length; i += 2) {
			document(database("RefDB"), "Tables", "DbKey", "Local", "Key", keys[i], "Value", keys[i + 1]);
		}
		// the references cache notices a newer RefDB by its modified time only to the millisecond
		UserDatabaseCache.get().clearCache("endeavour/RefDB.nsf");
		References.getReferences().reloadData();
	}

	/** The entries of a list answer. */
	static JsonArray list(final String path) throws Exception {
		return (JsonArray)structure(get(REF + path));
	}

	/** The entry of a list whose item equals the value, or null. */
	static JsonObject entry(final JsonArray rows, final String name, final String value) {
		return rows.stream().map(JsonObject.class::cast).filter(r -> value.equals(r.getString(name, null))).findFirst().orElse(null);
	}
}
