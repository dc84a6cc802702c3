/*
 * Describes a table row through its column values, read-only flags, key lookup and page address.
 */
package net.pribeno.endeavour60.model;

public interface ViewEntryData {
	Object getColumnValue(String col);
	void setColumnValue(String col, Object value);
	boolean isReadOnly(String col);
	String getOpenPageURL(String mode, boolean isBinary);
	Object getValue(String key);
}
