/*
 * Declares the payment-database check listing, tied by annotation to the "(Checks-Export)" view,
 * with CheckEntry holding one row as plain get/set properties. The view class only forwards its
 * category to BaseDominoView. The entry does no computing or validation, so each value reads back
 * exactly as it was set.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(Checks-Export)", dbKey = DbKey.PAYMENT)
public class Checks extends BaseDominoView<Checks.CheckEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * The category goes to the base view as given; null or empty is not rejected here.
   */
  public Checks(String category) {
    super(category);
  }

  public static class CheckEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    private Date checkDate;
    private String checkNo;
    private String checkRecipient;
    private String checkPayee2;
    /**
     * Boxed so that a missing amount stays null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double checkAmt;
    /**
     * Null means unset, which differs from false; Boolean.TRUE.equals(getJointCheck()) reads it
     * without unboxing.
     */
    private Boolean jointCheck;
    private String checkPayType;
    private String invoiceNo;

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this entry too.
     */
    public Date getCheckDate() {
      return checkDate;
    }

    public String getCheckNo() {
      return checkNo;
    }

    public String getCheckRecipient() {
      return checkRecipient;
    }

    public String getCheckPayee2() {
      return checkPayee2;
    }

    public Double getCheckAmt() {
      return checkAmt;
    }

    public Boolean getJointCheck() {
      return jointCheck;
    }

    public String getCheckPayType() {
      return checkPayType;
    }

    public String getInvoiceNo() {
      return invoiceNo;
    }

    public void setCheckDate(Date checkDate) {
      this.checkDate = checkDate;
    }

    public void setCheckNo(String checkNo) {
      this.checkNo = checkNo;
    }

    public void setCheckRecipient(String checkRecipient) {
      this.checkRecipient = checkRecipient;
    }

    public void setCheckPayee2(String checkPayee2) {
      this.checkPayee2 = checkPayee2;
    }

    public void setCheckAmt(Double checkAmt) {
      this.checkAmt = checkAmt;
    }

    public void setJointCheck(Boolean jointCheck) {
      this.jointCheck = jointCheck;
    }

    public void setCheckPayType(String checkPayType) {
      this.checkPayType = checkPayType;
    }

    public void setInvoiceNo(String invoiceNo) {
      this.invoiceNo = invoiceNo;
    }

  }

}
