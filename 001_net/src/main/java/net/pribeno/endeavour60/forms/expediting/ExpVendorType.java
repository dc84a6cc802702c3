/*
 * Lists the vendor kinds an expediting item can have, each pairing the value stored on the
 * document with a translation key for its label. fromSelect maps either a constant's name or a
 * stored value back to a constant, and falls back to None. Labels and select options come from the
 * SelectItemEnum defaults.
 */
package net.pribeno.endeavour60.forms.expediting;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;

public enum ExpVendorType implements DominoItemValueEnum<ExpVendorType>, SelectItemEnum<ExpVendorType> {

    /**
     * None stores the empty string, matching the value that fromSelect maps straight to None.
     */
    None("", "ExpeditingItem.ExpVendorType.none"),
    Vendor("Vendor", "ExpeditingItem.ExpVendorType.vendor"),
    ProjectDirectory("Project Directory", "ExpeditingItem.ExpVendorType.projectDirectory"),
    OwnerFurnished("Owner Furnished", "ExpeditingItem.ExpVendorType.ownerFurnished"),
    Internal("Internal", "ExpeditingItem.ExpVendorType.internal"),
    JobBuy("Job Buy", "ExpeditingItem.ExpVendorType.jobBuy"),
    ProjectTeam("Project Team", "ExpeditingItem.ExpVendorType.projectTeam"),
    CloseOutDepartment("Close-out Department", "ExpeditingItem.ExpVendorType.closeOutDepartment"),
    Other("Other", "ExpeditingItem.ExpVendorType.other");

    private final String itemValue;
    private final String labelKey;

    private ExpVendorType(String itemValue, String labelKey) {
        this.itemValue = itemValue;
        this.labelKey = labelKey;
    }

    /**
     * Accepts either form, so both "Job Buy" and "JobBuy" give JobBuy. An empty value gives None,
     * and so does an unknown one, through getDefault.
     */
    public static ExpVendorType fromSelect(String value) {
        if (EndeavourStrings.isEmpty(value)) {
            return None;
        }

        for (ExpVendorType type : values()) {
            if (value.equals(type.name()) || value.equals(type.getItemValue())) {
                return type;
            }
        }

        return None.getDefault();
    }

    @Override
    public ExpVendorType getDefault() {
        return None;
    }

    @Override
    public String getItemValue() {
        return itemValue;
    }

    @Override
    public String getLabelKey() {
        return labelKey;
    }

    /**
     * Delegates to the SelectItemEnum default, which resolves the label from labelKey.
     */
    @Override
    public String getLabel() {
        return SelectItemEnum.super.getLabel();
    }

    @Override
    public SelectOption toSelectOption() {
        return SelectItemEnum.super.toSelectOption();
    }

}
