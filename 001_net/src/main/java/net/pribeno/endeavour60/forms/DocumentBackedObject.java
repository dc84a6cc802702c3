/*
 * Exposes the database key and document ID an object is stored under.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.DbKey;

public interface DocumentBackedObject {

	DbKey getDocumentDbKey();

	String getDocId();
}
