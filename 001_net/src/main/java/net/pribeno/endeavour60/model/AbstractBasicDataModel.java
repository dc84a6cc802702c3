package net.pribeno.endeavour60.model;

import java.io.Serializable;

/**
 * The row-cursor contract of a data model, without a UI framework: a row count, a current row
 * index and the data of that row, and the object the model wraps.
 */
public abstract class AbstractBasicDataModel implements Serializable {
	/**
	 * Serializable, so implementations must keep their wrapped data serializable.
	 */
	private static final long serialVersionUID = 1L;

	/** The number of rows, or -1 when unknown. */
	public abstract int getRowCount();

	/** The data of the current row. */
	public abstract Object getRowData();

	/** The current row, or -1 when none is selected. */
	public abstract int getRowIndex();

	/**
	 * A value of -1 leaves no current row; isRowAvailable tells whether getRowData has a row to
	 * return.
	 */
	public abstract void setRowIndex(int rowIndex);

	/** Whether the current row index points at a row that exists. */
	public abstract boolean isRowAvailable();

	public abstract Object getWrappedData();

	public abstract void setWrappedData(Object wrappedData);
}
