/*
 * Awaiting-action view for one project, built from views with the same name in the contract,
 * payment and field databases. Only the contract view has subcategories. The constructor only
 * passes the project number on to BaseDominoView.
 */
package net.pribeno.endeavour60.views.awaitingaction;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.annotations.BackingDominoViews;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoViews({
	@BackingDominoView(
		dbKey = DbKey.CONTRACT,
		viewName = "(AwaitingActionByProject-Export)",
		subcategories = true
	),
	@BackingDominoView(
		dbKey = DbKey.PAYMENT,
		viewName = "(AwaitingActionByProject-Export)"
	),
	@BackingDominoView(
		dbKey = DbKey.FIELD,
		viewName = "(AwaitingActionByProject-Export)"
	)
})
public class ContractsAndPayments extends BaseDominoView<AwaitingActionEntry> {

	private static final long serialVersionUID=1L;
	
	public ContractsAndPayments(final String projectNo) {
		super(projectNo);
	}
}
