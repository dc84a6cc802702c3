/*
 * Binds the "(LienWaiversFlat-Export)" payment view to LienWaiverEntry rows that identify the
 * contract by number and contractor name. Unlike LienWaivers, the annotation leaves subcategories
 * unset. Entries are plain beans with no computation or validation, so fields hold exactly what
 * was set, null included. The outer class only forwards its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(LienWaiversFlat-Export)", dbKey = DbKey.PAYMENT)
public class LienWaiversFlat extends BaseDominoView<LienWaiversFlat.LienWaiverEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * Forwards the category unchecked.
   */
  public LienWaiversFlat(String category) {
    super(category);
  }

  /**
   * Shares its simple name with LienWaivers.LienWaiverEntry but is a separate type, with
   * contractNo and contractorName in place of vendor and appNoPeriod. Code that imports both needs
   * qualified names.
   */
  public static class LienWaiverEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    /**
     * Contract numbers are strings, so "C-100" and "c-100" stay distinct, as do values with
     * padding.
     */
    private String contractNo;
    private String contractorName;
    private String number;
    private Date periodDate;
    private String supplier;
    private String telephone;
    private Double amount;
    /**
     * Kept as given and never checked against amount, so a balance larger than the amount is
     * stored as is.
     */
    private Double balance;
    private String type;
    private String waiverStatus;
    /**
     * A boxed Boolean where null means unset; Boolean.TRUE.equals(getAttached()) reads it without
     * unboxing.
     */
    private Boolean attached;
    /**
     * The received Date is returned as the same object, not a copy.
     */
    private Date received;
    private String comments;
    private String form;

    public String getContractNo() {
      return contractNo;
    }

    public String getContractorName() {
      return contractorName;
    }

    public String getNumber() {
      return number;
    }

    public Date getPeriodDate() {
      return periodDate;
    }

    public String getSupplier() {
      return supplier;
    }

    public String getTelephone() {
      return telephone;
    }

    public Double getAmount() {
      return amount;
    }

    public Double getBalance() {
      return balance;
    }

    public String getType() {
      return type;
    }

    public String getWaiverStatus() {
      return waiverStatus;
    }

    public Boolean getAttached() {
      return attached;
    }

    public Date getReceived() {
      return received;
    }

    public String getComments() {
      return comments;
    }

    public String getForm() {
      return form;
    }

    public void setContractNo(String contractNo) {
      this.contractNo = contractNo;
    }

    public void setContractorName(String contractorName) {
      this.contractorName = contractorName;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public void setPeriodDate(Date periodDate) {
      this.periodDate = periodDate;
    }

    public void setSupplier(String supplier) {
      this.supplier = supplier;
    }

    public void setTelephone(String telephone) {
      this.telephone = telephone;
    }

    public void setAmount(Double amount) {
      this.amount = amount;
    }

    public void setBalance(Double balance) {
      this.balance = balance;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setWaiverStatus(String waiverStatus) {
      this.waiverStatus = waiverStatus;
    }

    public void setAttached(Boolean attached) {
      this.attached = attached;
    }

    public void setReceived(Date received) {
      this.received = received;
    }

    public void setComments(String comments) {
      this.comments = comments;
    }

    public void setForm(String form) {
      this.form = form;
    }

  }

}
