// Stand-in for com.ibm.xsp.model.TabularDataModel (XPages runtime, not served): the JSF DataModel of the view
// controls, with the calls for sorting, categories, expanding and selecting rows. On its own it is a flat model:
// rows are numbered "1", "2", ..., nothing sorts and there are no categories; subclasses add those.
package com.ibm.xsp.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.faces.model.DataModel;

public abstract class TabularDataModel extends DataModel<Object> {
	private Object wrappedData;
	private int rowIndex = -1;
	private final Set<String> collapsed = new LinkedHashSet<>();
	private final Set<String> selectedIds = new LinkedHashSet<>();

	@Override public Object getWrappedData() { return wrappedData; }
	@Override public void setWrappedData(Object data) { this.wrappedData = data; }
	@Override public int getRowIndex() { return rowIndex; }
	@Override public void setRowIndex(int index) { this.rowIndex = index; }
	@Override public boolean isRowAvailable() { return rowIndex >= 0 && rowIndex < getRowCount(); }

	public boolean isColumnSortable(String columnName) { return false; }
	/** 0 none, 1 ascending, 2 descending, 3 both. */
	public int getResortType(String columnName) { return 0; }
	public void setResortOrder(String columnName, String sortOrder) { }
	/** 0 unsorted, 1 ascending, 2 descending. */
	public int getResortState(String columnName) { return 0; }
	public String getResortColumn() { return null; }

	/** 0 entry, 1 category. */
	public int getRowType() { return 0; }
	public String getRowPosition() { return isRowAvailable() ? Integer.toString(getRowIndex() + 1) : null; }
	public String getRowId() { return getRowPosition(); }
	public int getCategoryCount() { return 0; }
	public boolean isCategorized() { return false; }
	public boolean isColumnCategorized(String columnName) { return false; }
	public int getCategoryColumnIndex(String columnName) { return -1; }
	public String getCategoryName() { return null; }
	public int getCategoryIndentLevel() { return 0; }
	public int getIndentLevel() { return 0; }
	public boolean isRowCategory() { return false; }
	public boolean isRowLeaf() { return !isRowCategory(); }
	public boolean isRowTotal() { return false; }
	public boolean isRowNonData() { return isRowCategory() || isRowTotal(); }
	public boolean isRowData() { return !isRowNonData(); }

	public void collapseRow(String position) { collapsed.add(position); }
	public void expandRow(String position) { collapsed.remove(position); }
	public boolean isRowCollapsed() { return collapsed.contains(getRowPosition()); }
	public boolean isRowExpanded() { return !isRowCollapsed(); }

	public void toggleRow(String position) {
		if(collapsed.remove(position)) {
			expandRow(position);
		} else {
			collapsed.add(position);
			collapseRow(position);
		}
	}

	public void addSelectedId(String id) { selectedIds.add(id); }
	public void removeSelectedId(String id) { selectedIds.remove(id); }
	public Iterator<String> getSelectedIds() { return selectedIds.iterator(); }
	public void clearSelectedIds() { selectedIds.clear(); }

	/** The current row's values when the row is a collection of them, else none. */
	@SuppressWarnings("rawtypes")
	public Vector getColumnValues() {
		Object row = isRowAvailable() ? getRowData() : null;
		return row instanceof Collection ? new Vector<Object>((Collection<?>)row) : new Vector<Object>();
	}
}
