/*
 * Holds one cost code with its summed amount, built from a code-to-amount map entry, and exposes
 * the currency pattern used to format such amounts.
 */
package net.pribeno.endeavour60.forms.fielddb;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class CostCodeBreakdown implements Serializable {
  private static final long serialVersionUID = 1L;

  private static final String CURRENCY_FORMAT = "$#,##0.00";

  private String costCode;
  private double amount;

  public static CostCodeBreakdown create(Map.Entry<String, Double> entry) {
    CostCodeBreakdown costCode = new CostCodeBreakdown();

    costCode.setCostCode(entry.getKey());
    // The Double is unboxed here, so a null map value throws a NullPointerException.
    costCode.setAmount(entry.getValue());
    return costCode;
  }

  public static String getCurrencyformat() {
    return CURRENCY_FORMAT;
  }
}
