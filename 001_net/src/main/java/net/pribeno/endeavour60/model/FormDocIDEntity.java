/*
 * Gives access to an entity's form name and document id.
 */
package net.pribeno.endeavour60.model;

public interface FormDocIDEntity {
	String getForm();
	String getDocId();
}
