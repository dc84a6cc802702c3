/*
 * Binds the "(AwaitingActionByProject-Export)" view of the payment database to the shared
 * AwaitingActionEntry row type, adding no fields of its own.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.awaitingaction.AwaitingActionEntry;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(AwaitingActionByProject-Export)", dbKey = DbKey.PAYMENT)
public class AwaitingActionByProject extends BaseDominoView<AwaitingActionEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * The category is passed on unchecked.
   */
  public AwaitingActionByProject(String category) {
    super(category);
  }

}
