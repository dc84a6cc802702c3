/*
 * Base for a table read one row at a time: a caller sets the row index, then asks the subclass for
 * that row's data, type, position and collapsed state. Sorting, grouping and expand/collapse are
 * left to subclasses. The defaults here report no columns and no categories. A set of selected ids
 * is kept apart from the row cursor.
 */
package net.pribeno.endeavour60.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.pribeno.endeavour60.text.DisplayType;

public abstract class AbstractTabularData {
	public static enum ResortType {
		NONE,
		ASCENDING,
		DESCENDING,
		BOTH;
	}
	public static enum SortOrder {
		ASCENDING,
		DESCENDING,
		TOGGLE;
	}
	public static enum RowType {
		CATEGORY,
		ENTRY,
		TOTAL;
	}
	public static class ColumnInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String name;
		private final String title;
		private final DisplayType type;
		private final boolean intraCaps;
		public ColumnInfo(String name, String title, DisplayType type, boolean intraCaps) {
			super();
			this.name = name;
			this.title = title;
			this.type = type;
			this.intraCaps = intraCaps;
		}
		public String getName() {
			return this.name;
		}
		public String getTitle() {
			return this.title;
		}
		public DisplayType getType() {
			return this.type;
		}
		public boolean isIntraCaps() {
			return this.intraCaps;
		}
	}
	/**
	 * -1 means no row is current, so isRowAvailable is false until a row index is set.
	 */
	private int rowIndex = -1;
	/**
	 * Insertion-ordered set: adding an id twice keeps one entry in its first position, and
	 * removing an absent id does nothing.
	 */
	private final Set<String> selectedIds = new LinkedHashSet<>();
	public abstract boolean isColumnSortable(String column);
	public abstract ResortType getResortType(String column);
	public abstract Object getRowData();
	public int getRowIndex() {
		return this.rowIndex;
	}
	/**
	 * Only values below -1 are rejected. An index past getRowCount is stored as given and only
	 * shows up as isRowAvailable returning false.
	 */
	public void setRowIndex(int rowIndex) {
		if(rowIndex < -1)
			throw new IllegalArgumentException();
		if(this.rowIndex == rowIndex)
			return;
		this.rowIndex = rowIndex;
	}
	public boolean isRowAvailable() {
		return this.rowIndex >= 0 && this.rowIndex < getRowCount();
	}
	public abstract int getRowCount();
	public abstract String getResortColumn();
	public abstract void setResortOrder(String column, SortOrder order);
	public abstract ResortType getResortState(String column);
	public abstract AbstractTabularData.RowType getRowType();
	public abstract String getRowPosition();
	public abstract void collapseRow(String position);
	public abstract void expandRow(String position);
	public abstract boolean isRowCollapsed();
	/**
	 * -1 signals that the model keeps no category count. Grouping subclasses return the number of
	 * category columns.
	 */
	public int getCategoryCount() {
		return -1;
	}
	public List<ColumnInfo> getColumnInfo() {
		return Collections.emptyList();
	}
	public String getCategoryName() {
		return null;
	}
	public int getCategoryColumnIndex(String columnName) {
		return 0;
	}
	public boolean isColumnCategorized(String columnName) {
		return false;
	}
	public void addSelectedId(String id) {
		selectedIds.add(id);
	}
	public void removeSelectedId(String id) {
		selectedIds.remove(id);
	}
	/**
	 * Iterates the live set, so changing the selection while iterating fails like any
	 * LinkedHashSet iterator.
	 */
	public Iterator<String> getSelectedIds() {
		return selectedIds.iterator();
	}
	public void clearSelectedIds() {
		selectedIds.clear();
	}
}
