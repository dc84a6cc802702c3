/*
 * Binds the credit cards view, read with the caller's category, to CreditCardEntry beans holding a
 * card type and a masked number. FieldDataSource ties type to the CreditCardType column and
 * maskedNumber to the column "$6".
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(CreditCards)")
public class EmployeeCreditCards extends BaseDominoView<EmployeeCreditCards.CreditCardEntry> {

  private static final long	serialVersionUID	= 1L;

  public EmployeeCreditCards(final String category) {
    super(category);
  }

  public static class CreditCardEntry extends AbstractDataViewEntry {
    private static final long	serialVersionUID	= 1L;

    /**
     * These fields are public and also have accessors, so other code can read or write them either
     * directly or through the getters and setters.
     */
    @FieldDataSource(columnName = "CreditCardType")
    public String							type;
    @FieldDataSource(columnName = "$6")
    public String							maskedNumber;

    public String getType() {
      return type;
    }

    public String getMaskedNumber() {
      return maskedNumber;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setMaskedNumber(String maskedNumber) {
      this.maskedNumber = maskedNumber;
    }

  }

}
