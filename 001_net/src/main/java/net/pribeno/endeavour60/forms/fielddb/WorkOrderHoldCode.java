/*
 * Lists work order hold codes as select items, pairing each item value with a label key. None is
 * the default, and CreditCard stores the item value "1".
 */
package net.pribeno.endeavour60.forms.fielddb;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum WorkOrderHoldCode implements DominoItemValueEnum<WorkOrderHoldCode>, SelectItemEnum<WorkOrderHoldCode> {
	
	None("", ""),
	CreditCard("1", "WorkOrderHoldCode.paidByCreditCard"),
	;
	
	/**
	 * Returned by getItemValue; the other enums name this field itemValue.
	 */
	private final String value;
	private final String labelKey;
	
	private WorkOrderHoldCode(final String value, final String labelKey) {
		
		this.value = value;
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
	public String getLabelKey() {

		return labelKey;
	}

	@Override
	public String getItemValue() {

		return value;
	}

	@Override
	public WorkOrderHoldCode getDefault() {

		return None;
	}

}
