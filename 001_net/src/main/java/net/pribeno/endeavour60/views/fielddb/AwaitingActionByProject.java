/*
 * Binds the (AwaitingActionByProject-Export) view of the FIELD database to rows of the shared
 * AwaitingActionEntry type, with the constructor's category forwarded to the base view as the only
 * per-instance input.
 */
package net.pribeno.endeavour60.views.fielddb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.awaitingaction.AwaitingActionEntry;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.FIELD,
		viewName = "(AwaitingActionByProject-Export)")
public class AwaitingActionByProject extends BaseDominoView<AwaitingActionEntry> {
	private static final long serialVersionUID = 1L;

	public AwaitingActionByProject(final String category) {
		super(category);
	}
}
