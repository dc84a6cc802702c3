/*
 * Lists invoice hold codes as select options, each a stored item value plus a label key. With no
 * @Getter, both getters are written out, and @RequiredArgsConstructor builds the constructor from
 * the two final fields in declared order.
 */
package net.pribeno.endeavour60.forms.fielddb;

import lombok.RequiredArgsConstructor;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

@RequiredArgsConstructor
public enum InvoiceHoldCode
    implements DominoItemValueEnum<InvoiceHoldCode>, SelectItemEnum<InvoiceHoldCode> {
  /**
   * None has an empty value and an empty label key, and is the default.
   */
  None("", ""),
  Check("0", "InvoiceHoldCode.check"),
  Electronic("1", "InvoiceHoldCode.electronic");

  private final String value;
  private final String labelKey;

  @Override
  public String getLabel() {
    return SelectItemEnum.super.getLabel();
  }

  @Override
  public SelectOption toSelectOption() {
    return SelectItemEnum.super.toSelectOption();
  }

  @Override
  public InvoiceHoldCode getDefault() {
    return None;
  }

  @Override
  public String getItemValue() {
    return value;
  }

  @Override
  public String getLabelKey() {
    return labelKey;
  }
}
