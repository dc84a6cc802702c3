/*
 * Binds the "(OwnerBilling-Export)" payment view, with subcategories set true, to
 * OwnerBillingEntry rows. Each row carries a period, a description, five amounts and three dates.
 * Compared with OwnerBillingPeriods, the entry adds retained, requested, paid and balance amounts,
 * plus pay, conditional and unconditional dates. Values are only stored and returned, never
 * calculated or validated, and the outer class forwards its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(OwnerBilling-Export)", dbKey = DbKey.PAYMENT, subcategories = true)
public class OwnerBillings extends BaseDominoView<OwnerBillings.OwnerBillingEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * Passes the category on without checks.
   */
  public OwnerBillings(String category) {
    super(category);
  }

  public static class OwnerBillingEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    private String period;
    private String description;
    /**
     * The amounts are boxed Doubles that stay null until set.
     */
    private Double billingAmount;
    private Double retainedAmount;
    private Double requestAmount;
    private Double paidAmount;
    /**
     * Not computed from the other amounts: with billingAmount 1000, retainedAmount 100 and
     * paidAmount 900, balanceAmount still holds whatever was set.
     */
    private Double balanceAmount;
    /**
     * The three dates are independent and unordered; nothing requires conditionalDate to come
     * before unconditionalDate or payDate.
     */
    private Date payDate;
    private Date conditionalDate;
    private Date unconditionalDate;

    public String getPeriod() {
      return period;
    }

    public String getDescription() {
      return description;
    }

    public Double getBillingAmount() {
      return billingAmount;
    }

    public Double getRetainedAmount() {
      return retainedAmount;
    }

    public Double getRequestAmount() {
      return requestAmount;
    }

    public Double getPaidAmount() {
      return paidAmount;
    }

    public Double getBalanceAmount() {
      return balanceAmount;
    }

    /**
     * Returns the stored Date itself, so mutating the result changes this entry.
     */
    public Date getPayDate() {
      return payDate;
    }

    public Date getConditionalDate() {
      return conditionalDate;
    }

    public Date getUnconditionalDate() {
      return unconditionalDate;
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

    public void setRetainedAmount(Double retainedAmount) {
      this.retainedAmount = retainedAmount;
    }

    public void setRequestAmount(Double requestAmount) {
      this.requestAmount = requestAmount;
    }

    public void setPaidAmount(Double paidAmount) {
      this.paidAmount = paidAmount;
    }

    public void setBalanceAmount(Double balanceAmount) {
      this.balanceAmount = balanceAmount;
    }

    public void setPayDate(Date payDate) {
      this.payDate = payDate;
    }

    public void setConditionalDate(Date conditionalDate) {
      this.conditionalDate = conditionalDate;
    }

    public void setUnconditionalDate(Date unconditionalDate) {
      this.unconditionalDate = unconditionalDate;
    }

  }

}
