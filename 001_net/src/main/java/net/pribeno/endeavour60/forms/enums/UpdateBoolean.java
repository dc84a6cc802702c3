/*
 * Three-state select choice whose labels come from the Update.* translation keys; the overrides
 * only delegate to the SelectItemEnum defaults.
 */
package net.pribeno.endeavour60.forms.enums;

import net.pribeno.endeavour60.model.SelectOption;

public enum UpdateBoolean implements SelectItemEnum<UpdateBoolean> {
	Unchanged("Update.unchanged"),
	Yes("Update.yes"),
	No("Update.no")
	;
	private String labelKey;
	private UpdateBoolean(String labelKey) {
		this.labelKey = labelKey;
	}
	@Override
	public String getLabelKey() {
		return labelKey;
	}
	@Override
	public String getLabel() {
		return SelectItemEnum.super.getLabel();
	}
	@Override
	public SelectOption toSelectOption() {
		return SelectItemEnum.super.toSelectOption();
	}
	//convenience method to handle 3 options without needing to interact with the enum directly
	public boolean getBoolean() {
		// Callers must rule out Unchanged first, since it has no boolean value and throws
		// IllegalStateException.
		switch(this) {
		case Yes:
			return true;
		case No:
			return false;
		case Unchanged:
		default:
			throw new IllegalStateException("Not a true or false");
		}
	}
}
