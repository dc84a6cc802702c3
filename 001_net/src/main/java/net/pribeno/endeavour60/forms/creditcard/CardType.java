/*
 * Lists the accepted credit card types for forms, pairing the value stored in a Domino item with a
 * key used to look up the display label. Label and select-option building come from the default
 * methods of SelectItemEnum, which read getLabelKey.
 */
package net.pribeno.endeavour60.forms.creditcard;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum CardType implements DominoItemValueEnum<CardType>, SelectItemEnum<CardType> {
  /**
   * First argument is the stored item value, second the label lookup key.
   */
  AmericanExpress("AmericanExpress","CardType.AmericanExpress"),
  Visa("Visa","CardType.Visa"),
  MasterCard("MasterCard","CardType.MasterCard");
  
  private final String itemValue;
  private final String labelKey;
  
  private CardType(final String val, final String lbl) {
    itemValue = val;
    labelKey = lbl;
  }
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.forms.enums.SelectItemEnum#getLabel()
   */
  @Override
  public String getLabel() {
    // Delegates to the interface default, which the overrides here leave unchanged.
    return SelectItemEnum.super.getLabel();
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.forms.enums.SelectItemEnum#toSelectOption()
   */
  @Override
  public SelectOption toSelectOption() {
    return SelectItemEnum.super.toSelectOption();
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.forms.enums.SelectItemEnum#getLabelKey()
   */
  @Override
  public String getLabelKey() {
    return labelKey;
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.forms.enums.DominoItemValueEnum#getItemValue()
   */
  @Override
  public String getItemValue() {
    return itemValue;
  }
  
  /* (non-Javadoc)
   * @see net.pribeno.endeavour60.forms.enums.DominoItemValueEnum#getDefault()
   */
  @Override
  public CardType getDefault() {
    // AmericanExpress is the fallback whatever constant this is called on.
    return CardType.AmericanExpress;
  }
}
