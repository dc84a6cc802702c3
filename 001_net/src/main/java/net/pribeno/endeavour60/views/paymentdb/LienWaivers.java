/*
 * Binds the "(LienWaiver-Export)" payment view, with subcategories set to true in the annotation,
 * to LienWaiverEntry rows. Each entry is a plain bean of dates, text, two amounts and an attached
 * flag. Nothing is computed, defaulted or validated, so every field stays null until its setter
 * runs. The outer class only forwards its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(LienWaiver-Export)", dbKey = DbKey.PAYMENT, subcategories = true)
public class LienWaivers extends BaseDominoView<LienWaivers.LienWaiverEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * The category reaches the base view unchanged.
   */
  public LienWaivers(String category) {
    super(category);
  }

  /**
   * Unlike LienWaiversFlat.LienWaiverEntry, this type has vendor and appNoPeriod but no contract
   * number or contractor name. The two classes share a simple name but are distinct, and code that
   * uses both needs qualified names.
   */
  public static class LienWaiverEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    private String vendor;
    private String number;
    /**
     * Date getters return the stored object itself, so a caller that mutates one alters the entry.
     */
    private Date periodDate;
    private String appNoPeriod;
    private String supplier;
    private String telephone;
    private Double amount;
    /**
     * Not computed from amount; both are stored as supplied and either may be null.
     */
    private Double balance;
    private String type;
    /**
     * Null means not set and differs from false; unboxing a null here throws NullPointerException.
     */
    private Boolean attached;
    private String waiverStatus;
    private Date received;
    private String comments;
    private String form;

    public String getVendor() {
      return vendor;
    }

    public String getNumber() {
      return number;
    }

    public Date getPeriodDate() {
      return periodDate;
    }

    public String getAppNoPeriod() {
      return appNoPeriod;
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

    public Boolean getAttached() {
      return attached;
    }

    public String getWaiverStatus() {
      return waiverStatus;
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

    public void setVendor(String vendor) {
      this.vendor = vendor;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public void setPeriodDate(Date periodDate) {
      this.periodDate = periodDate;
    }

    public void setAppNoPeriod(String appNoPeriod) {
      this.appNoPeriod = appNoPeriod;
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

    public void setAttached(Boolean attached) {
      this.attached = attached;
    }

    public void setWaiverStatus(String waiverStatus) {
      this.waiverStatus = waiverStatus;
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
