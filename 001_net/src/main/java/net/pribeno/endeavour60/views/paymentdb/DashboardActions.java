/*
 * Supplies the payment database's dashboard entry, pairing DbKey.PAYMENT with the
 * "(AwaitingActionByResponsible-Export)" view, a display name, icon classes and an identifier.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.awaitingaction.AbstractDashboardActions;

public class DashboardActions extends AbstractDashboardActions {

  private static final long serialVersionUID = 1L;

  public DashboardActions() {
    super(DbKey.PAYMENT, "(AwaitingActionByResponsible-Export)");
  }

  @Override
  public String getName() {
    return "#{eLocale.payments}";
  }

  @Override
  public String getIcon() {
    return "fad fa-sack-dollar paymentsIcon";
  }

  @Override
  public String getIdentifier() {
    // Reuses the constructor's database key, so identifier and source stay aligned.
    return DbKey.PAYMENT.getKey();
  }

}
