/*
 * Reads the "(CheckRequestPending-Export)" view of the EMPEXP database using the CheckRequestEntry
 * row type from CheckRequests. Its no-argument constructor passes a null category, and the
 * ExpenseAdmin menu access value decides whether that null category is marked as allowed.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.EMPEXP,viewName="(CheckRequestPending-Export)")
public class CheckRequestsPending extends BaseDominoView<CheckRequests.CheckRequestEntry> {
	private static final long serialVersionUID = 1L;

	public CheckRequestsPending() {
		super(null);
		final MenuAccess menuAccess = MenuAccess.getMenuAccess();
		boolean nullable = menuAccess.getValue(MenuAccessKey.ExpenseAdmin);
		setCategoryNullable(nullable);
	}
}
