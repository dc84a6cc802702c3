/*
 * Holds one line item as an embeddable, serializable row whose fields map to stored columns, with
 * Lombok generating accessors, equals and hashCode. The amount is derived from frequency, quantity
 * and unit price when all three are non-zero, and otherwise keeps its typed value; rows with a
 * description count as active.
 */
package net.pribeno.endeavour60.forms.fielddb;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.nosql.mapping.Embeddable;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import net.pribeno.endeavour60.forms.annotation.Limits;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;

@Embeddable
@NoArgsConstructor
@EqualsAndHashCode
@Data
@Limits(maxCount = 38, startIsBlank = true)
public class LineItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @Column("AuthItem")
  private String description;

  @Column("AuthQty")
  private int qty;

  @Column("AuthRecur")
  private int frequency;

  @Column("AuthPrice")
  @Currency
  @Convert(CurrencyConverter.class)
  private double unitPrice;

  @Column("AuthAmt")
  @Currency
  @Convert(CurrencyConverter.class)
  private double amount;

  @Column("AuthCostCode")
  private String costCode;

  @Column("AuthCostDesc")
  private String costCodeDesc;

  /**
   * Starts every string as empty rather than null and every number at zero, giving a blank,
   * inactive row.
   */
  public static LineItem create() {
    LineItem item = new LineItem();
    item.setDescription("");
    item.setQty(0);
    item.setFrequency(0);
    item.setUnitPrice(0.0D);
    item.setAmount(0.0D);
    item.setCostCode("");
    item.setCostCodeDesc("");
    return item;
  }

  /**
   * The amount can be typed in whenever quantity, frequency or unit price is zero, since it is
   * then not computed.
   */
  public boolean isAmountEditable() {
    return (EndeavourUtil.isZero(qty, 0) || EndeavourUtil.isZero(frequency, 0)
        || EndeavourUtil.isZero(unitPrice));
  }

  /**
   * Leaves amount untouched if any factor is zero; otherwise sets it to their product rounded to
   * two places, so frequency 2, qty 3 and price 12.50 give 75.00.
   */
  public void calculateAmount() {
    if (EndeavourUtil.isZero(frequency, 0) || EndeavourUtil.isZero(qty, 0)
        || EndeavourUtil.isZero(unitPrice)) return;

    amount = EndeavourUtil.getRoundedAmount(frequency * qty * unitPrice, 2).doubleValue();
  }

  /**
   * Replaces the Lombok getter so every read recomputes amount first, overwriting a typed value
   * once all factors are non-zero.
   */
  public double getAmount() {
    calculateAmount();
    return amount;
  }

  public boolean isActive() {
    return EndeavourStrings.isNotEmpty(description);
  }

  public boolean hasCostCode() {
    return EndeavourStrings.isNotEmpty(costCode);
  }
}
