/*
 * Binds the for-approval credit card charge export view to CreditCardChargeEntry rows. The
 * caller's category is passed unchanged to the base view, and nullability is left at the base
 * default.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardChargeForApproval-Export)")
public class CreditCardChargesForApproval extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {
  private static final long	serialVersionUID	= 1L;

  public CreditCardChargesForApproval(final String category) {
    super(category);
  }

}
