/*
 * Binds the process-date credit card charge export view to the shared CreditCardChargeEntry type.
 * Unlike CreditCardCharges, the given category is kept exactly as passed, with no mapping of empty
 * or "_All" to null.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardChargeProcessDate-Export)")
public class CreditCardChargesByProcessDate extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {
  private static final long	serialVersionUID	= 1L;

  public CreditCardChargesByProcessDate(final String category) {
    super(category);
    setCategoryNullable(false);
  }
}
