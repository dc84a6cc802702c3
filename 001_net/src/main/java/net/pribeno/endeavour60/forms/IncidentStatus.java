/*
 * Status of an incident, open or closed. Each constant pairs the text stored in the Domino item
 * with the translation key for its display label, and OPEN is the default.
 */
package net.pribeno.endeavour60.forms;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum IncidentStatus implements DominoItemValueEnum<IncidentStatus>, SelectItemEnum<IncidentStatus> {
	/**
	 * The first argument is the stored item value; the second is the label's translation key.
	 */
	OPEN("Open", "IncidentStatus.open"),
	CLOSED("Closed", "IncidentStatus.closed");

	private final String itemValue;
	private final String labelKey;

	private IncidentStatus(String itemValue, String labelKey) {
		this.itemValue = itemValue;
		this.labelKey = labelKey;
	}

	@Override
	public String getLabel() {
		// Both label and select-option rendering use SelectItemEnum's default implementations,
		// which build on getLabelKey.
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
	public IncidentStatus getDefault() {
		return IncidentStatus.OPEN;
	}

}
