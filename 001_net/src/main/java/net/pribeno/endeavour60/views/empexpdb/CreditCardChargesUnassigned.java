/*
 * Binds the unassigned credit card charge export view to CreditCardChargeEntry rows. The category
 * is decided inside the no-argument constructor from the current user's menu rights.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.MenuAccess;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardChargeUnassigned-Export)")
public class CreditCardChargesUnassigned extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {

  private static final long	serialVersionUID	= 1L;

  public CreditCardChargesUnassigned() {
    super("_All");
    setCategoryNullable(false);
    final MenuAccess menuAccess = MenuAccess.getMenuAccess();
    // With the ExpenseAdmin right the category stays "_All". Without it the category becomes null,
    // overriding the value given to super.
    if (menuAccess.getValue(MenuAccessKey.ExpenseAdmin)) {
      setCategory("_All");
    } else {
      setCategory(null);
    }
  }
}
