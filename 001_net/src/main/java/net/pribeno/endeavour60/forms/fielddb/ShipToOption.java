/*
 * Enumerates the ship-to choices for a select list, each with an item value and a label key, and
 * names MainOffice as the default.
 */
package net.pribeno.endeavour60.forms.fielddb;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum ShipToOption implements SelectItemEnum<ShipToOption>, DominoItemValueEnum<ShipToOption> {
	
	MainOffice("Main Office", "PurchaseOrder.mainOffice"),
	Division("Division Office", "PurchaseOrder.divisionOffice"),
	JobSite("Job Site", "PurchaseOrder.jobSite"),
	Specify("Specify", "PurchaseOrder.specify"),
	
	;
	
	private final String labelKey;
	private final String itemValue;
	
	/**
	 * Parameters come as item value, then label key. That is the reverse of the field declarations
	 * above, so each constant lists its item value first.
	 */
	private ShipToOption(final String itemValue, final String labelKey) {
		
		this.itemValue = itemValue;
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

		return itemValue;
	}

	@Override
	public ShipToOption getDefault() {

		return MainOffice;
	}

	@Override
	public String getLabelKey() {

		return labelKey;
	}

}
