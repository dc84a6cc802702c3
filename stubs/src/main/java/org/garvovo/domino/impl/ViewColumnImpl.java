// Stand-in for lotus.domino.ViewColumn / org.garvovo.domino.ViewColumn (HCL Domino is not rebuilt): a column of a
// view's design (programmatic/item name, title, formula, sorted/categorised).
package org.garvovo.domino.impl;

import java.util.Vector;

import org.garvovo.domino.ViewColumn;

public class ViewColumnImpl implements ViewColumn {
	private final Design.Col col;
	private final int index;

	ViewColumnImpl(Design.Col col, int index) {
		this.col = col;
		this.index = index;
	}

	/**
	 * Always equal to getIndex here; in Domino a column that shows a constant value has no place
	 * in the column values and gives 65535.
	 */
	@Override
	public int getColumnValuesIndex() {
		return index;
	}

	@Override
	public String getFormula() {
		return col.formula == null ? col.name : col.formula;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public String getItemName() {
		return col.name;
	}

	@Override
	public int getPosition() {
		return index + 1;
	}

	@Override
	public String getTitle() {
		return col.title;
	}

	@Override
	public boolean isCategory() {
		return col.categorized;
	}

	@Override
	public boolean isSorted() {
		return col.sorted;
	}

	@Override
	public void recycle() {
	}

	@Override
	public void recycle(Vector objects) {
	}
}
