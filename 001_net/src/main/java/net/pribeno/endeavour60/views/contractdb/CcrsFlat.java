package net.pribeno.endeavour60.views.contractdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The CCRs of a project in one flat list; the category is the project number.
 */
@BackingDominoView(dbKey = DbKey.CONTRACT, viewName = "(CCRsFlat-Export)")
public class CcrsFlat extends BaseDominoView<Ccrs.CcrEntry> {
	private static final long serialVersionUID = 1L;

	/**
	 * This uses the same bean as Ccrs but has no subcategories, so only CCR rows come back, with
	 * no phase rows between them.
	 */
	public CcrsFlat(final String projectNo) {
		super(projectNo);
	}
}
