/*
 * Has the same shape as CheckRequestsPending but reads the "(CheckRequestReadyToPost-Export)" view
 * of the EMPEXP database. Rows are CheckRequestEntry objects, the constructor gives the base view
 * a null category, and the ExpenseAdmin menu access value sets whether that category is nullable.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(CheckRequestReadyToPost-Export)")
public class CheckRequestsReadyToPost extends BaseDominoView<CheckRequests.CheckRequestEntry> {
	private static final long serialVersionUID = 1L;

	public CheckRequestsReadyToPost() {
		super(null);
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean nullable = menuAccess.getValue(MenuAccessKey.ExpenseAdmin);
		setCategoryNullable(nullable);
	}
}
