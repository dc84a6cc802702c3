/*
 * Binds the "(OwnerBillingPeriod-Export)" payment view, marked with subcategories true, to
 * OwnerBillingPeriodEntry rows. Each row holds a period, a description, three amounts and a
 * status. The entry only stores and returns values; nothing is computed or checked.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(OwnerBillingPeriod-Export)", dbKey = DbKey.PAYMENT, subcategories = true)
public class OwnerBillingPeriods extends BaseDominoView<OwnerBillingPeriods.OwnerBillingPeriodEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * The category goes to the base view as given.
   */
  public OwnerBillingPeriods(String category) {
    super(category);
  }

  public static class OwnerBillingPeriodEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    /**
     * The period is text, so "10" orders before "2" in string comparison.
     */
    private String period;
    private String description;
    /**
     * netAmount is not derived here: with billingAmount 1000 and subAmount 400, netAmount holds
     * whatever was set, which is 600 only if 600 was supplied.
     */
    private Double billingAmount;
    private Double subAmount;
    private Double netAmount;
    /**
     * Free text; no set of allowed statuses is enforced.
     */
    private String status;

    public String getPeriod() {
      return period;
    }

    public String getDescription() {
      return description;
    }

    public Double getBillingAmount() {
      return billingAmount;
    }

    public Double getSubAmount() {
      return subAmount;
    }

    public Double getNetAmount() {
      return netAmount;
    }

    public String getStatus() {
      return status;
    }

    public void setPeriod(String period) {
      this.period = period;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setBillingAmount(Double billingAmount) {
      this.billingAmount = billingAmount;
    }

    public void setSubAmount(Double subAmount) {
      this.subAmount = subAmount;
    }

    public void setNetAmount(Double netAmount) {
      this.netAmount = netAmount;
    }

    public void setStatus(String status) {
      this.status = status;
    }

  }

}
