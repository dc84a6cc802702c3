/*
 * Maps the EXPED categorized all-items export view to ExpItemEntry rows, and the constructor
 * passes its category string unchanged to BaseDominoView.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey=DbKey.EXPED, viewName="(ExtpItemAllCategory-Export)", subcategories=true)
public class AllExpItemsByCategory extends BaseDominoView<ExpItemEntry> {

	private static final long serialVersionUID = 1L;

	public AllExpItemsByCategory(String category) {
		super(category);
	} 

}
