/*
 * Adapts an AbstractTabularData model to the XPages TabularDataModel API, so view controls can
 * page, sort, categorize, expand and select its rows. Most calls forward straight to the delegate.
 * The adapter translates the delegate's enums for sort capability, sort state and row type into
 * int codes, and maps sort order strings onto SortOrder values. It derives category, leaf, total
 * and indent information from the row type and the dot-separated row position. Row-level queries
 * read whichever row the delegate currently points at, as set through setRowIndex.
 */
package net.pribeno.endeavour60.xsp.model;

import com.ibm.xsp.model.TabularDataModel;
import com.ibm.xsp.model.ViewRowData;

import java.io.Serializable;
import java.util.Iterator;

import net.pribeno.endeavour60.model.AbstractTabularData;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;

public class AbstractTabularDataAdapter extends TabularDataModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Exposed through getDelegate so the column builder factory can read column information from
	 * it.
	 */
	private final AbstractTabularData delegate;

	public AbstractTabularDataAdapter(final AbstractTabularData delegate) {
		this.delegate = delegate;
	}

	public AbstractTabularData getDelegate() {
		return delegate;
	}

	@Override
	public boolean isColumnSortable(final String columnName) {
		return delegate.isColumnSortable(columnName);
	}

	@Override
	public int getResortType(final String columnName) {
		// Maps NONE to 0, ASCENDING to 1, DESCENDING to 2 and BOTH to 3; any other value yields
		// -1. getResortState uses the same codes.
		switch (delegate.getResortType(columnName)) {
		case ASCENDING:
			return 1;
		case BOTH:
			return 3;
		case DESCENDING:
			return 2;
		case NONE:
			return 0;
		default:
			return -1;
		}
	}

	@Override
	public Object getRowData() {
		final Object data = delegate.getRowData();
		// Rows that are not already ViewRowData are wrapped in a new BeanViewRowDataAdapter on
		// every call, so the view can read bean rows the way it reads view rows.
		if (!(data instanceof ViewRowData)) {
			return new BeanViewRowDataAdapter(data);
		}
		return data;
	}

	@Override
	public int getRowIndex() {
		return delegate.getRowIndex();
	}

	@Override
	public void setRowIndex(final int index) {
		delegate.setRowIndex(index);
	}

	@Override
	public boolean isRowAvailable() {
		return delegate.isRowAvailable();
	}

	@Override
	public int getRowCount() {
		return delegate.getRowCount();
	}

	@Override
	public String getResortColumn() {
		return delegate.getResortColumn();
	}

	@Override
	public void setResortOrder(final String sortColumn, final String sortOrder) {
		// Only ascending, descending and toggle are recognized; any other string leaves the
		// delegate's sort order unchanged.
		switch (NullUtil.toString(sortOrder)) {
		case "ascending": //$NON-NLS-1$
			delegate.setResortOrder(sortColumn, AbstractTabularData.SortOrder.ASCENDING);
			break;
		case "descending": //$NON-NLS-1$
			delegate.setResortOrder(sortColumn, AbstractTabularData.SortOrder.DESCENDING);
			break;
		case "toggle": //$NON-NLS-1$
			delegate.setResortOrder(sortColumn, AbstractTabularData.SortOrder.TOGGLE);
			break;
		}
	}

	@Override
	public int getResortState(final String columnName) {
		switch (delegate.getResortState(columnName)) {
		case ASCENDING:
			return 1;
		case BOTH:
			return 3;
		case DESCENDING:
			return 2;
		case NONE:
			return 0;
		default:
			return -1;
		}
	}

	@Override
	public int getRowType() {
		// CATEGORY gives 1 and ENTRY gives 0; TOTAL and any other type give -1.
		switch (delegate.getRowType()) {
		case CATEGORY:
			return 1;
		case ENTRY:
			return 0;
		default:
			return -1;
		}
	}

	@Override
	public String getRowPosition() {
		return delegate.getRowPosition();
	}

	@Override
	public void collapseRow(final String position) {
		delegate.collapseRow(position);
	}

	@Override
	public void expandRow(final String position) {
		delegate.expandRow(position);
	}

	@Override
	public boolean isRowCollapsed() {
		return delegate.isRowCollapsed();
	}

	@Override
	public int getCategoryCount() {
		return delegate.getCategoryCount();
	}

	@Override
	public boolean isRowCategory() {
		return delegate.getRowType() == AbstractTabularData.RowType.CATEGORY;
	}

	@Override
	public boolean isRowExpanded() {
		return !delegate.isRowCollapsed();
	}

	@Override
	public int getCategoryIndentLevel() {
		final String pos = getRowPosition();
		// An empty position gives -1; otherwise the result is the number of dot-separated parts
		// minus one, so position 1.2.3 yields 2.
		if (EndeavourStrings.isEmpty(pos)) {
			return -1;
		}
		return EndeavourStrings.split(pos, '.').length - 1;
	}

	@Override
	public int getIndentLevel() {
		// Counts the dots in the position, so 1.2.3 gives 2 and a top-level position 1 gives 0.
		return (int) delegate.getRowPosition().chars().filter(c -> c == '.').count();
	}

	@Override
	public String getRowId() {
		return delegate.getRowPosition();
	}

	@Override
	public boolean isCategorized() {
		return delegate.getCategoryCount() > 0;
	}

	@Override
	public boolean isRowLeaf() {
		// Total rows count as leaves here, but they count as non-data rows in isRowNonData, which
		// is true for every type except ENTRY.
		return delegate.getRowType() != AbstractTabularData.RowType.CATEGORY;
	}

	@Override
	public void addSelectedId(final String id) {
		delegate.addSelectedId(id);
	}

	@Override
	public void removeSelectedId(final String id) {
		delegate.removeSelectedId(id);
	}

	@Override
	public Iterator<String> getSelectedIds() {
		return delegate.getSelectedIds();
	}

	@Override
	public void clearSelectedIds() {
		delegate.clearSelectedIds();
	}

	@Override
	public String getCategoryName() {
		return delegate.getCategoryName();
	}

	@Override
	public boolean isRowData() {
		return !isRowCategory();
	}

	@Override
	public int getCategoryColumnIndex(final String columnName) {
		return delegate.getCategoryColumnIndex(columnName);
	}

	@Override
	public boolean isColumnCategorized(final String columnName) {
		return delegate.isColumnCategorized(columnName);
	}

	@Override
	public boolean isRowNonData() {
		return delegate.getRowType() != AbstractTabularData.RowType.ENTRY;
	}

	@Override
	public boolean isRowTotal() {
		return delegate.getRowType() == AbstractTabularData.RowType.TOTAL;
	}

	@Override
	public void toggleRow(final String position) {
		// Defers to the base class rather than to the delegate, unlike collapseRow and expandRow.
		super.toggleRow(position);
	}
}
