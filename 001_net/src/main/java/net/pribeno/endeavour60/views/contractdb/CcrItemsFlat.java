package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * All CCR items of a project in one flat list; the category is the project number.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(CCRItemsFlat-Export)")
public class CcrItemsFlat extends BaseDominoView<CcrItems.CcrItemEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * This class reuses CcrItems.CcrItemEntry, so the flat view's columns are read into the same
	 * bean as the per-parent view.
	 */
	public CcrItemsFlat(final String projectNo) {
		super(projectNo);
	}
}
