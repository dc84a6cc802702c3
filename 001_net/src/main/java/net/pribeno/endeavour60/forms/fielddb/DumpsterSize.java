/*
 * Lists the dumpster sizes offered as select options, each pairing a stored item value with a
 * label key. Lombok's @Getter exposes both fields, and the label and option overrides defer to the
 * SelectItemEnum default methods.
 */
package net.pribeno.endeavour60.forms.fielddb;

import lombok.Getter;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

@Getter
public enum DumpsterSize implements DominoItemValueEnum<DumpsterSize>, SelectItemEnum<DumpsterSize> {

  /**
   * None holds an empty item value, the blank choice beside the numeric sizes.
   */
  None("", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.None"),
  Six("6", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.Six"),
  Ten("10", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.Ten"),
  Twenty("20", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.Twenty"),
  Thirty("30", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.Thirty"),
  Forty("40", "net.pribeno.endeavour60.forms.fielddb.DumpsterSize.Forty");

  private final String itemValue;
  private final String labelKey;

  DumpsterSize(String value, String labelKey) {
    this.itemValue = value;
    this.labelKey = labelKey;
  }

  @Override
  public String getLabel() {
    return SelectItemEnum.super.getLabel();
  }

  @Override
  public SelectOption toSelectOption() {
    return SelectItemEnum.super.toSelectOption();
  }

  /**
   * The default is Ten, not the blank None.
   */
  @Override
  public DumpsterSize getDefault() {
    return Ten;
  }
}
