/*
 * Maps rows of the credit card headers export view to CreditCardHeaderEntry beans holding a card
 * type, a report value and a report date. The view declares no constructor, so the implicit
 * no-argument one runs, in line with the Empty ServiceDefaultConstructor type. The entry derives
 * nothing.
 */
package net.pribeno.endeavour60.views.empexpdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.EMPEXP, viewName = "(CreditCardHeaders-Export)")
public class CreditCardHeaders extends BaseDominoView<CreditCardHeaders.CreditCardHeaderEntry> {
  private static final long	serialVersionUID	= 1L;

  /**
   * Unlike the charge and card entries in this package, its fields carry no FieldDataSource
   * annotation and it implements no charting interface.
   */
  public static class CreditCardHeaderEntry extends AbstractDataViewEntry {

    private static final long	serialVersionUID	= 1L;

    private String						cardType;
    private String						report;
    private Date							reportDate;

    public String getCardType() {
      return cardType;
    }

    public String getReport() {
      return report;
    }

    public Date getReportDate() {
      return reportDate;
    }

    public void setCardType(String cardType) {
      this.cardType = cardType;
    }

    public void setReport(String report) {
      this.report = report;
    }

    public void setReportDate(Date reportDate) {
      this.reportDate = reportDate;
    }
  }

}
