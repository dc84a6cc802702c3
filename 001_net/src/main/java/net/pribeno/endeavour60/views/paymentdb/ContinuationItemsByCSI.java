/*
 * Maps rows of the "(ContinueItemByCSI-Export)" payment view onto ContinuationItem beans, and the
 * annotation also sets subcategories to true. The entry carries a smaller set of columns than
 * ContinuationItems: this period's work is workThisPeriod, the percentage is percent, and
 * retainage is one figure with no breakdown. All values are stored as supplied, with no
 * computation or validation. The outer class only forwards its category to BaseDominoView.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(ContinueItemByCSI-Export)", dbKey = DbKey.PAYMENT, subcategories = true)
public class ContinuationItemsByCSI extends BaseDominoView<ContinuationItemsByCSI.ContinuationItem> {

  private static final long serialVersionUID = 1L;

  /**
   * Beyond what AbstractDataViewEntry supplies, this type shares no fields with
   * ContinuationItems.ContinuationItemEntry. Code moving data between the two has to copy one
   * property at a time, including the renamed ones.
   */
  public static class ContinuationItem extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    /**
     * Held as plain text and never normalized, so "Concrete" and "concrete " stay distinct values.
     */
    private String csiCategory;
    private String payAppItem;
    private String description;
    private Double scheduledValue;
    private Double previousWork;
    private Double workThisPeriod;
    private Double materialsUsed;
    private Double materialsStored;
    /**
     * Stored as given rather than summed from previousWork, workThisPeriod and the materials
     * fields.
     */
    private Double totalWorkDone;
    /**
     * No range is enforced, so values above 100 or below 0 are kept.
     */
    private Double percent;
    private Double balance;
    /**
     * A Double that stays null until set; unboxing it without a check throws NullPointerException.
     */
    private Double retainage;
    private String costCode;
    private String changeOrder;

    public String getCsiCategory() {
      return csiCategory;
    }

    public String getPayAppItem() {
      return payAppItem;
    }

    public String getDescription() {
      return description;
    }

    public Double getScheduledValue() {
      return scheduledValue;
    }

    public Double getPreviousWork() {
      return previousWork;
    }

    public Double getWorkThisPeriod() {
      return workThisPeriod;
    }

    public Double getMaterialsUsed() {
      return materialsUsed;
    }

    public Double getMaterialsStored() {
      return materialsStored;
    }

    public Double getTotalWorkDone() {
      return totalWorkDone;
    }

    public Double getPercent() {
      return percent;
    }

    public Double getBalance() {
      return balance;
    }

    public Double getRetainage() {
      return retainage;
    }

    public String getCostCode() {
      return costCode;
    }

    public String getChangeOrder() {
      return changeOrder;
    }

    public void setCsiCategory(String csiCategory) {
      this.csiCategory = csiCategory;
    }

    public void setPayAppItem(String payAppItem) {
      this.payAppItem = payAppItem;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setScheduledValue(Double scheduledValue) {
      this.scheduledValue = scheduledValue;
    }

    public void setPreviousWork(Double previousWork) {
      this.previousWork = previousWork;
    }

    public void setWorkThisPeriod(Double workThisPeriod) {
      this.workThisPeriod = workThisPeriod;
    }

    public void setMaterialsUsed(Double materialsUsed) {
      this.materialsUsed = materialsUsed;
    }

    public void setMaterialsStored(Double materialsStored) {
      this.materialsStored = materialsStored;
    }

    public void setTotalWorkDone(Double totalWorkDone) {
      this.totalWorkDone = totalWorkDone;
    }

    public void setPercent(Double percent) {
      this.percent = percent;
    }

    public void setBalance(Double balance) {
      this.balance = balance;
    }

    public void setRetainage(Double retainage) {
      this.retainage = retainage;
    }

    public void setCostCode(String costCode) {
      this.costCode = costCode;
    }

    public void setChangeOrder(String changeOrder) {
      this.changeOrder = changeOrder;
    }

  }

  /**
   * Passes the category straight to the base view.
   */
  public ContinuationItemsByCSI(String category) {
    super(category);
  }

}
