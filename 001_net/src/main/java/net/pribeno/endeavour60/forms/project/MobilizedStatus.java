/*
 * Enumerates the three mobilization states of a project. Each constant pairs the short code stored
 * in the document item with a resource key for its display label. Label lookup and select-option
 * building are delegated to the SelectItemEnum default methods.
 */
package net.pribeno.endeavour60.forms.project;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

import org.eclipse.jdt.annotation.NonNull;

public enum MobilizedStatus implements DominoItemValueEnum<MobilizedStatus>, SelectItemEnum<MobilizedStatus> {
	Not_Yet_Mobilized("N", "ProjectProfile.Mobilized_Not_Yet_Mobilized"),
	Mobilized("Y", "ProjectProfile.Mobilized_Mobilized"),
	Demobilized("D", "ProjectProfile.Mobilized_Demobilized");
	
	private final String itemValue;
	private final String labelKey;
	
	private MobilizedStatus(String itemValue, String labelKey) {
		this.itemValue = itemValue;
		this.labelKey = labelKey;
	}

	@Override
	public String getItemValue() {
	    return itemValue;
	}
	
	/**
	 * Returns Not_Yet_Mobilized no matter which constant it is called on.
	 */
	@Override
	public @NonNull MobilizedStatus getDefault() {
		return Not_Yet_Mobilized;
	}
	
	@Override
	public String getLabelKey() {
		return labelKey;
	}

	/**
	 * Both overrides delegate straight to the SelectItemEnum default implementations.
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
