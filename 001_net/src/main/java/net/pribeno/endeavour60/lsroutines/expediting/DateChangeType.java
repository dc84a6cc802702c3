package net.pribeno.endeavour60.lsroutines.expediting;

import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

/**
 * A list of date change types.
 * <ul>
 * <li>Day
 * <li>Week
 * <li>Month
 * <li>Year
 * </ul>
 * 
 */
public enum DateChangeType implements SelectItemEnum<DateChangeType> {

    /**
     * Each constant carries the message key used to look up its display label.
     */
    Day("DateChangeType.days"), Week("DateChangeType.weeks"), Month("DateChangeType.months"), Year("DateChangeType.years");

    private String labelKey;

    private DateChangeType(String labelKey) {
        this.labelKey = labelKey;
    }

    /**
     * @return the key in the message properties for the label of this item.
     */
    @Override
    public String getLabelKey() {
        return labelKey;
    }

    /**
     * Provides the label from the message properties.
     * 
     * @return The label.
     */
    @Override
    public String getLabel() {
        // Uses the interface default, which resolves the label through getLabelKey.
        return SelectItemEnum.super.getLabel();
    }

    /**
     * @return A {@link SelectOption} which can be used as items in combo boxes or radio buttons, for example.
     */
    @Override
    public SelectOption toSelectOption() {
        // Delegates to the interface default, which builds the option from this constant and its
        // label.
        return SelectItemEnum.super.toSelectOption();
    }

}
