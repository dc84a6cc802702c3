/*
 * Wraps a DataViewEntry as row data by forwarding value reads, writes and read-only checks to it.
 * Both getColumnValue and getValue call the entry's getValue, and page URLs and column info are
 * always null.
 */
package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.model.ViewRowData;

import net.pribeno.endeavour60.views.DataViewEntry;

/**
 * Class used to adapt classes extending {@link DataViewEntry} to the {@link ViewRowData}
 * interface.
 */
public class DataViewEntryAdapter implements ViewRowData {
	private final DataViewEntry delegate;
	
	public DataViewEntryAdapter(DataViewEntry delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object getColumnValue(String columnName) {
		return this.delegate.getValue(columnName);
	}

	@Override
	public void setColumnValue(String columnName, Object value) {
		this.delegate.setColumnValue(columnName, value);
	}

	@Override
	public boolean isReadOnly(String columnName) {
		return this.delegate.isReadOnly(columnName);
	}

	@Override
	public String getOpenPageURL(String columnName, boolean readOnly) {
		return null;
	}

	@Override
	public Object getValue(String columnName) {
		return this.delegate.getValue(columnName);
	}

	@Override
	public ColumnInfo getColumnInfo(String columnName) {
		return null;
	}

}
