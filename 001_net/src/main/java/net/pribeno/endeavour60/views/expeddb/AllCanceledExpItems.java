/*
 * Binds the EXPED canceled-item export view to ExpItemEntry rows through BackingDominoView, and
 * the constructor only hands the process ID to BaseDominoView.
 */
package net.pribeno.endeavour60.views.expeddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView( dbKey=DbKey.EXPED, viewName="(CanceledExpItemAll-Export)")
public class AllCanceledExpItems extends BaseDominoView<ExpItemEntry> {

	private static final long serialVersionUID = 1L;

	public AllCanceledExpItems(String processID) {
		super(processID);
	}

}
