// Stand-in for org.garvovo.domino.ViewColumn (HCL Domino is not rebuilt): a column of a view design.
package org.garvovo.domino;

public interface ViewColumn extends lotus.domino.ViewColumn, Base {
	int getColumnValuesIndex();

	String getFormula();

	int getIndex();

	@Override
	String getItemName();

	@Override
	int getPosition();

	String getTitle();

	boolean isCategory();

	boolean isSorted();
}
