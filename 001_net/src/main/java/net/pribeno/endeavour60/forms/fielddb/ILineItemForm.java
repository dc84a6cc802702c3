/*
 * Supplies shared line-item behaviour for forms whose implementer stores a fixed-size row list,
 * amounts and cost-code fields behind the abstract getters and setters. A row counts as active
 * when its description is non-empty, and only active rows feed totals and breakdowns.
 * calculateItemList is the main path: recalculateAmounts sets subtotal and total first,
 * compactItemList then drops inactive rows, fills cost codes and pads back to getMaxlineitems, and
 * the breakdown step reads that subtotal to spread freight and tax across cost codes.
 */
package net.pribeno.endeavour60.forms.fielddb;

import jakarta.validation.ValidationException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

public interface ILineItemForm {

  List<LineItem> getItemList();

  void setItemList(List<LineItem> list);

  double getTaxAmount();

  double getFreightAmount();

  double getSubtotalAmount();

  void setSubtotalAmount(double amt);

  double getTotalAmount();

  void setTotalAmount(double amt);

  boolean isEditable();

  int getMaxlineitems();

  String getProjectNo();

  List<CostCodeBreakdown> getCostCodeBreakdown();

  List<String> getCostCode();

  void setCostCode(List<String> costCode);

  List<String> getCostAmt();

  void setCostAmt(List<String> costAmt);

  void setCostCodeBreakdown(List<CostCodeBreakdown> list);

  /**
   * Throws a translated ValidationException when there are no active rows, or when the
   * POSubmitCostCode reference key is on and any active row lacks a cost code; otherwise it
   * changes nothing.
   */
  default void submitValidationForLineItemList() {
    List<LineItem> itemList = getActiveItemStream().collect(Collectors.toList());
    if (itemList == null || itemList.isEmpty()) {
      throw new ValidationException(
          FormTranslation.formTranslate("PurchaseOrderItemList.error.lineItemsRequired"));
    }
    boolean costCodeRequired =
        Objects.requireNonNull(ReferenceKeys.POSubmitCostCode.yes().orElse(false));
    if (costCodeRequired
        && itemList.stream().anyMatch(item -> EndeavourStrings.isEmpty(item.getCostCode()))) {
      throw new ValidationException(
          FormTranslation.formTranslate("PurchaseOrderItemList.error.noCostCodeFound"));
    }
  }

  /**
   * Rebuilds the list from active rows only, so blank rows in the middle are removed before
   * padding. With POSubmitCostCode on, a blank code copies the last non-blank one above it: 100,
   * blank, 200 become 100, 100, 200; blanks before the first coded row stay blank.
   */
  default void compactItemList() {
    boolean costCodeRequired =
        Objects.requireNonNull(ReferenceKeys.POSubmitCostCode.yes().orElse(false));
    List<LineItem> itemList = getActiveItemStream().collect(Collectors.toList());
    if (itemList == null || itemList.isEmpty()) {
      setItemList(fillOutItemList(new ArrayList<>()));
      return;
    }
    List<LineItem> costCodeCorrectedList = new ArrayList<>();

    LineItem firstItem = itemList.get(0);
    CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
    String projectNo = getProjectNo();
    List<CostCode> costCodeList =
        costCodeCache.getCostCodeList(new CostCodeKey(CostCodeKeyType.PROJECT_NO, projectNo));

    String prevCostCode = firstItem.getCostCode();

    for (LineItem item : itemList) {
      String itemCostCode = item.getCostCode();
      if (costCodeRequired) {
        if (EndeavourStrings.isNotEmpty(itemCostCode)) {
          prevCostCode = itemCostCode;
        } else {
          item.setCostCode(prevCostCode);
        }
      }
      // Uses the code after any fill-down; an unknown code keeps the raw code.
      String lookupCostCode = item.getCostCode();
      String costCodeDesc = costCodeList.stream()
          .filter(cc -> Objects.equals(lookupCostCode, cc.getCostCode()))
          .findFirst()
          .map(CostCode::toString)
          .orElse(lookupCostCode);
      item.setCostCodeDesc(costCodeDesc);
      costCodeCorrectedList.add(item);
    }
    setItemList(fillOutItemList(costCodeCorrectedList));
  }

  /**
   * Pads a new list with LineItem.create() rows up to getMaxlineitems; with 3 rows and a maximum
   * of 38, 35 blanks are added. A list already at or past the maximum is returned as the same
   * instance, not truncated.
   */
  default List<LineItem> fillOutItemList(List<LineItem> itemList) {
    if (itemList.size() >= getMaxlineitems()) {
      return itemList;
    }

    List<LineItem> filledItemList = new ArrayList<>(itemList);
    for (int i = itemList.size(); i < getMaxlineitems(); i++) {
      filledItemList.add(i, LineItem.create());
    }
    return filledItemList;
  }

  default void calculateItemList() {
    recalculateAmounts();
    compactItemList();

    List<CostCodeBreakdown> breakdown = createCostCodeBreakdownList();
    if (breakdown != null && !breakdown.isEmpty()) {
      // Uses the shared pattern, so in an English locale 1234.5 becomes "$1,234.50".
      DecimalFormat df = new DecimalFormat(CostCodeBreakdown.getCurrencyformat());

      setCostCodeBreakdown(breakdown);

      // Both lists follow the breakdown's order, so index i of each refers to the same cost code.
      setCostCode(
          breakdown.stream().map(CostCodeBreakdown::getCostCode).collect(Collectors.toList()));
      setCostAmt(
          breakdown.stream()
              .map(item -> df.format(item.getAmount()))
              .collect(Collectors.toList()));

    } else {
      // With no cost-coded active rows, all three fields are reset to empty lists rather than left
      // with stale values.
      setCostCodeBreakdown(new ArrayList<>());
      setCostCode(new ArrayList<>());
      setCostAmt(new ArrayList<>());
    }
  }

  /**
   * Each row's getAmount recomputes its amount before summing, so the subtotal reflects current
   * inputs; tax and freight are added only to the total.
   */
  default void recalculateAmounts() {
    double subtotalAmount =
        EndeavourUtil.getCurrency(getActiveItemStream().mapToDouble(LineItem::getAmount).sum())
            .doubleValue();
    setSubtotalAmount(subtotalAmount);

    double totalAmount =
        EndeavourUtil.getCurrency(subtotalAmount + getTaxAmount() + getFreightAmount())
            .doubleValue();
    setTotalAmount(totalAmount);
  }

  /**
   * Sums active row amounts per cost code, merging duplicate codes and skipping rows without one.
   * When the subtotal or freight plus tax is zero, those raw sums are returned unchanged.
   */
  default List<CostCodeBreakdown> createCostCodeBreakdownList() {
    if (getItemList().isEmpty()) return new ArrayList<>();

    Map<String, Double> breakdown =
        getActiveItemStream()
            .filter(LineItem::hasCostCode)
            .collect(
                Collectors.toMap(LineItem::getCostCode, LineItem::getAmount, Double::sum));
    if (breakdown.isEmpty()) {
      return new ArrayList<>();
    }

    double freightTax = getFreightAmount() + getTaxAmount();
    double itemListTotal = getSubtotalAmount();
    if (EndeavourUtil.isZero(itemListTotal) || EndeavourUtil.isZero(freightTax)) {
      return breakdown.entrySet().stream()
          .map(CostCodeBreakdown::create)
          .collect(Collectors.toList());
    }

    // Spread freight and tax over the cost codes in proportion to their share of the subtotal
    Map<String, Double> results =
        breakdown
            .keySet()
            .stream()
            .collect(
                Collectors.groupingBy(
                    Function.identity(),
                    Collectors.summingDouble(
                        costCode -> {
                          // For example, codes holding 100 and 200 of a 300 subtotal, with 30 of
                          // freight plus tax, get shares of one third and two thirds, giving 110
                          // and 220.
                          double amount = Objects.requireNonNull(breakdown.get(costCode));
                          double percent =
                              EndeavourUtil.getPercent(amount / itemListTotal, 8).doubleValue();
                          return EndeavourUtil.getCurrency(amount + (percent * freightTax))
                              .doubleValue();
                        })));
    // Rounding each share can leave the spread sum above or below subtotal plus freight and tax;
    // this is that gap.
    double roundingAdjustment =
        EndeavourUtil.getRoundedAmount(itemListTotal + freightTax, 4)
            .subtract(
                EndeavourUtil.getRoundedAmount(
                    results.values().stream().mapToDouble(Double::doubleValue).sum(), 4))
            .doubleValue();
    // A non-zero gap goes to the first row's cost code, or, when that row has none, to whichever
    // code the result map yields first, which follows the HashMap's order rather than row order.
    if (EndeavourUtil.isNotZero(EndeavourUtil.getCurrency(roundingAdjustment))) {
      String firstCostCode = getItemList().get(0).getCostCode();
      if (EndeavourStrings.isEmpty(firstCostCode)) {
        String firstActiveCostCode = results.keySet().stream().findFirst().orElse(null);
        results.put(firstActiveCostCode,
            Objects.requireNonNull(results.get(firstActiveCostCode)) + roundingAdjustment);
      } else {
        results.put(firstCostCode,
            Objects.requireNonNull(results.get(firstCostCode)) + roundingAdjustment);
      }
    }

    return results.entrySet().stream()
        .map(CostCodeBreakdown::create)
        .collect(Collectors.toList());
  }

  default Stream<LineItem> getActiveItemStream() {
    return getItemList().stream().filter(LineItem::isActive);
  }

  default List<LineItem> getActiveItemList() {
    return getActiveItemStream().collect(Collectors.toList());
  }

  /**
   * Does nothing once active rows reach the maximum. Setting the description to "New" is what
   * makes the row active. On an empty list the row is added straight into the list returned by
   * getItemList, before padding.
   */
  default void addLineItem() {
    long pos = getActiveItemStream().count();
    if (pos >= getMaxlineitems()) return;

    List<LineItem> itemList = getItemList();
    if (itemList.isEmpty()) {
      LineItem item = LineItem.create();
      item.setDescription("New");
      itemList.add(item);
    } else {
      // Assumes the rows are compacted, with active rows first, so the row at index pos, when it
      // exists, is blank; otherwise a new row is appended.
      LineItem item = itemList.size() > pos ? itemList.get((int) pos) : LineItem.create();
      item.setDescription("New");
      if (itemList.size() > pos) {
        itemList.set((int) pos, item);
      } else {
        itemList.add(item);
      }
    }
    setItemList(fillOutItemList(itemList));
  }

  default boolean isAddItemButtonVisible() {
    return isEditable() && (getActiveItemStream().count() < getMaxlineitems());
  }
}
