/*
 * Maps the credit card info view to CreditCardEntry beans holding a type, a company and a format.
 * The constructor turns on exposing only certain fields, and each of the entry's three fields is
 * marked with Expose.
 */
package net.pribeno.endeavour60.views.empexpdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.util.json.Expose;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(CreditCardInfo)")
public class CreditCards extends BaseDominoView<CreditCards.CreditCardEntry> {
  private static final long	serialVersionUID	= 1L;

  public CreditCards() {
    super();
    // Set after super() so the flag is already in place once construction finishes.
    setExposeOnlyCertainFields(true);
  }

  @SuppressWarnings("nls")
  public static class CreditCardEntry extends AbstractDataViewEntry {
    private static final long	serialVersionUID	= 1L;

    /**
     * FieldDataSource names the view column for each field. Type and Format are named columns,
     * while company is tied to the column "$3".
     */
    @Expose
    @FieldDataSource(columnName = "Type")
    private String						type;

    @Expose
    @FieldDataSource(columnName = "$3")
    private String						company;

    @Expose
    @FieldDataSource(columnName = "Format")
    private String						format;

    public String getType() {
      return type;
    }

    public String getCompany() {
      return company;
    }

    public String getFormat() {
      return format;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setCompany(String company) {
      this.company = company;
    }

    public void setFormat(String format) {
      this.format = format;
    }

  }

}
