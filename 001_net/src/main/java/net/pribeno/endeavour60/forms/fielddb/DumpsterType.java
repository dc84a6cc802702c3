/*
 * Lists the dumpster material types offered as select options, each pairing a stored item value
 * that matches its name with a label key. Lombok's @Getter exposes both fields, and the label and
 * option overrides defer to the SelectItemEnum default methods.
 */
package net.pribeno.endeavour60.forms.fielddb;

import lombok.Getter;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

@Getter
public enum DumpsterType implements DominoItemValueEnum<DumpsterType>, SelectItemEnum<DumpsterType> {

  /**
   * None holds an empty item value, the blank choice.
   */
  None("", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.None"),
  Cardboard("Cardboard", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Cardboard"),
  Concrete("Concrete", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Concrete"),
  Drywall("Drywall", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Drywall"),
  Steel("Steel", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Steel"),
  Trash("Trash", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Trash"),
  Wood("Wood", "net.pribeno.endeavour60.forms.fielddb.DumpsterType.Wood");

  private final String itemValue;
  private final String labelKey;

  DumpsterType(String value, String labelKey) {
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
   * The default is Trash rather than None.
   */
  @Override
  public DumpsterType getDefault() {
    return Trash;
  }
}
