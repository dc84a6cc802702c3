/*
 * Binds the draft credit card charge export view to the shared CreditCardChargeEntry type. The
 * caller's category goes straight to the base view, with no nullability setting and no remapping.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardChargeDraft-Export)")
public class CreditCardChargesDraft extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {
  private static final long	serialVersionUID	= 1L;

  public CreditCardChargesDraft(final String category) {
    super(category);
  }

}
