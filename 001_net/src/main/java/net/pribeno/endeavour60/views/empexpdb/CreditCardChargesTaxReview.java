/*
 * Binds the tax-review credit card charge export view to the shared CreditCardChargeEntry type.
 * With no constructor declared, Java's implicit no-argument constructor calls the base view's
 * no-argument one, matching the Empty ServiceDefaultConstructor type.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardChargeTaxReview-Export)")
public class CreditCardChargesTaxReview extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {

  private static final long	serialVersionUID	= 1L;

}
