/*
 * Source types for close-out items, stored in Domino as readable text and shown in selects through
 * translation keys. fromSelect maps a submitted value back to a constant, accepting either the
 * stored text or the constant name, with None as the fallback.
 */
package net.pribeno.endeavour60.forms.expediting;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.util.EndeavourStrings;

public enum CloseOutSourceType implements DominoItemValueEnum<CloseOutSourceType>, SelectItemEnum<CloseOutSourceType> {
	None("", "RequiredItem.CloseOutSource.none"),
	ExpeditingItemVendor("Expediting Item Vendor", "RequiredItem.CloseOutSource.expeditingItemVendor"),
	ProjectDirectory("Project Directory", "RequiredItem.CloseOutSource.projectDirectory"),
	Vendor("Vendor", "RequiredItem.CloseOutSource.vendor"),
	Owner("Owner", "RequiredItem.CloseOutSource.owner"),
	Internal("Internal", "RequiredItem.CloseOutSource.internal"),
	ProjectTeam("Project Team", "RequiredItem.CloseOutSource.projectTeam"),
	Other("Other", "RequiredItem.CloseOutSource.other")
	;
	private String itemValue;
	private String labelKey;
	
	private CloseOutSourceType(String itemValue, String labelKey) {
		this.itemValue = itemValue;
		this.labelKey = labelKey;
	}
	public static CloseOutSourceType fromSelect(String value) {
		// Input that EndeavourStrings treats as empty maps straight to None, before the loop is
		// entered.
		if(EndeavourStrings.isEmpty(value)) {
			return None; 
		}
		for(CloseOutSourceType type : values()) {
			// Checks the constant name before the stored text, so "ProjectTeam" and "Project Team"
			// both give ProjectTeam.
			if(value.equals( type.name()) || value.equals(type.getItemValue())) {
				return type;
			}
		}
		// When nothing matches, the result falls back to the default, which is None.
		return None.getDefault();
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
	public String getLabelKey() {
		return labelKey;
	}
	@Override
	public String getItemValue() {
		return itemValue;
	}
	@Override
	public CloseOutSourceType getDefault() {
		return None;
	}
}
