/*
 * Lists the choices for a schedule request, each storing a plain text item value in the document
 * and a translation key for its select-list label. Label and option building come from the
 * SelectItemEnum default methods, which these overrides call directly.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

/**
 * Schedule request type, stored in the form as a text value.
 *
 * Use the getItemValue() function to control what we translate into/out of the form.
 */
public enum ScheduleRequestType implements DominoItemValueEnum<ScheduleRequestType>, SelectItemEnum<ScheduleRequestType> {
    Production("Production", "ScheduleRequestType.Production"),
    Owner("Owner", "ScheduleRequestType.Owner"),
    Both("Both", "ScheduleRequestType.Both"),
    /**
     * None stores an empty string and has an empty label key.
     */
    None("", "");

    private final String itemValue;
    private final String labelKey;

    private ScheduleRequestType(final String text, final String labelKey) {
        this.itemValue = text;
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

    @Override
    public String getItemValue() {
        return this.itemValue;
    }

    @Override
    public ScheduleRequestType getDefault() {
        // The default is Production, not None, so the fallback value is a real choice.
        return Production;
    }

    @Override
    public String getLabelKey() {
        return this.labelKey;
    }

}
