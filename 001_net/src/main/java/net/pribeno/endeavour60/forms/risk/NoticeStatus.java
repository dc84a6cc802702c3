/*
 * Defines the notice states Draft, Open and Closed, which are stored as item values by name and
 * also offered as select options labelled through a per-constant key; getDefault yields Draft.
 */
package net.pribeno.endeavour60.forms.risk;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

import org.eclipse.jdt.annotation.NonNull;

public enum NoticeStatus implements DominoItemValueEnum<NoticeStatus>, SelectItemEnum<NoticeStatus> {
    Draft, Open, Closed;

    @Override
    public String getItemValue() {
        return this.name();
    }

    @Override
    public @NonNull NoticeStatus getDefault() {
        return Draft;
    }

    @Override
    public String getLabelKey() {
        // Keys take the form NoticeStatus.<name>, e.g. NoticeStatus.Closed for the closed state.
        return "NoticeStatus." + name();
    }

    @Override
    public String getLabel() {
        return SelectItemEnum.super.getLabel();
    }

    @Override
    public SelectOption toSelectOption() {
        return SelectItemEnum.super.toSelectOption();
    }
}
