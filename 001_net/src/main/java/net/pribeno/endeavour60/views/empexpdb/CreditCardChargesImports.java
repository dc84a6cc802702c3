/*
 * Binds the recently imported credit card charges view to the shared CreditCardChargeEntry type.
 * No constructor is declared, so Java supplies a no-argument one that calls the base view's
 * no-argument constructor. That matches the Empty type given in ServiceDefaultConstructor.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP,
    viewName = "(CreditCardCharges-RecentlyImported)")
public class CreditCardChargesImports extends BaseDominoView<CreditCardCharges.CreditCardChargeEntry> {

  private static final long	serialVersionUID	= 1L;

}
