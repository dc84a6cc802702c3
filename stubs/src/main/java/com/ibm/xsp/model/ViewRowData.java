// Stand-in for com.ibm.xsp.model.ViewRowData (XPages runtime, not served): one row of a view-like data model,
// read and written by column name.
package com.ibm.xsp.model;

public interface ViewRowData {
	/** What a row knows of one of its columns. */
	interface ColumnInfo {
	}

	ColumnInfo getColumnInfo(String columnName);

	Object getColumnValue(String columnName);

	void setColumnValue(String columnName, Object value);

	Object getValue(String columnName);

	boolean isReadOnly(String columnName);

	/** The URL that opens the row's document with the given page, or null. */
	String getOpenPageURL(String pageName, boolean readOnly);
}
