/*
 * Maps rows of the payment database's "(ContinuationItem-Export)" view, as named in the
 * annotation, onto ContinuationItemEntry, a bean with one get/set pair per column. Nothing here
 * computes or checks a value: totals, balances, percentages and retainage parts are stored exactly
 * as supplied, so whoever fills them decides whether they agree. The outer class only forwards a
 * category to BaseDominoView. Its constructor sits below the nested entry class, and member order
 * has no effect in Java.
 */
package net.pribeno.endeavour60.views.paymentdb;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(viewName = "(ContinuationItem-Export)", dbKey = DbKey.PAYMENT)
public class ContinuationItems extends BaseDominoView<ContinuationItems.ContinuationItemEntry> {

  private static final long serialVersionUID = 1L;

  /**
   * Every numeric column is a Double and every text column a String, so each may be null until its
   * setter runs; callers reading amounts must check for null before unboxing to double.
   */
  public static class ContinuationItemEntry extends AbstractDataViewEntry {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so ordering by item number is lexical: "10" sorts before "9".
     */
    private String itemNo;
    private String payAppNo;
    private String description;
    /**
     * Amounts are binary floating point, so summing them can show drift, such as 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    private Double scheduledValue;
    private Double previousWork;
    private Double workDone;
    private Double materialsUsed;
    private Double materialsStored;
    private Double materials;
    /**
     * Not derived from previousWork, workDone and the materials fields: if 100, 50 and 20 are
     * supplied and totalWorkDone is set to 200, the entry keeps 200.
     */
    private Double totalWorkDone;
    /**
     * No scale is enforced; 0.5 and 50 are both accepted, and nothing ties this value to
     * totalWorkDone divided by scheduledValue.
     */
    private Double percentDone;
    private Double balance;
    /**
     * The overall retainage and its work, material-used, material-stored and payment parts are
     * independent fields; nothing makes the parts add up to the whole.
     */
    private Double retainage;
    private Double retainageWork;
    private Double retainageMaterialUsed;
    private Double retainageMaterialStored;
    private Double retainagePayment;
    private String costCode;
    private String changeOrder;
    private String csiCategory;
    /**
     * A separate property from materials, materialsUsed and materialsStored; each is set and read
     * on its own.
     */
    private Double materialAmount;

    public String getItemNo() {
      return itemNo;
    }

    public String getPayAppNo() {
      return payAppNo;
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

    public Double getWorkDone() {
      return workDone;
    }

    public Double getMaterialsUsed() {
      return materialsUsed;
    }

    public Double getMaterialsStored() {
      return materialsStored;
    }

    public Double getMaterials() {
      return materials;
    }

    public Double getTotalWorkDone() {
      return totalWorkDone;
    }

    public Double getPercentDone() {
      return percentDone;
    }

    public Double getBalance() {
      return balance;
    }

    public Double getRetainage() {
      return retainage;
    }

    public Double getRetainageWork() {
      return retainageWork;
    }

    public Double getRetainageMaterialUsed() {
      return retainageMaterialUsed;
    }

    public Double getRetainageMaterialStored() {
      return retainageMaterialStored;
    }

    public Double getRetainagePayment() {
      return retainagePayment;
    }

    public String getCostCode() {
      return costCode;
    }

    public String getChangeOrder() {
      return changeOrder;
    }

    public String getCsiCategory() {
      return csiCategory;
    }

    public Double getMaterialAmount() {
      return materialAmount;
    }

    public void setItemNo(String itemNo) {
      this.itemNo = itemNo;
    }

    public void setPayAppNo(String payAppNo) {
      this.payAppNo = payAppNo;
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

    public void setWorkDone(Double workDone) {
      this.workDone = workDone;
    }

    public void setMaterialsUsed(Double materialsUsed) {
      this.materialsUsed = materialsUsed;
    }

    public void setMaterialsStored(Double materialsStored) {
      this.materialsStored = materialsStored;
    }

    public void setMaterials(Double materials) {
      this.materials = materials;
    }

    public void setTotalWorkDone(Double totalWorkDone) {
      this.totalWorkDone = totalWorkDone;
    }

    public void setPercentDone(Double percentDone) {
      this.percentDone = percentDone;
    }

    public void setBalance(Double balance) {
      this.balance = balance;
    }

    public void setRetainage(Double retainage) {
      this.retainage = retainage;
    }

    public void setRetainageWork(Double retainageWork) {
      this.retainageWork = retainageWork;
    }

    public void setRetainageMaterialUsed(Double retainageMaterialUsed) {
      this.retainageMaterialUsed = retainageMaterialUsed;
    }

    public void setRetainageMaterialStored(Double retainageMaterialStored) {
      this.retainageMaterialStored = retainageMaterialStored;
    }

    public void setRetainagePayment(Double retainagePayment) {
      this.retainagePayment = retainagePayment;
    }

    public void setCostCode(String costCode) {
      this.costCode = costCode;
    }

    public void setChangeOrder(String changeOrder) {
      this.changeOrder = changeOrder;
    }

    public void setCsiCategory(String csiCategory) {
      this.csiCategory = csiCategory;
    }

    public void setMaterialAmount(Double materialAmount) {
      this.materialAmount = materialAmount;
    }

  }

  /**
   * Takes the category and passes it to the base view without checks.
   */
  public ContinuationItems(String category) {
    super(category);
  }

}
