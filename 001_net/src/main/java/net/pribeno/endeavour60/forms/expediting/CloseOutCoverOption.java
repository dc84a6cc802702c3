/*
 * Cover options for close-out items. Each constant pairs a one-letter code stored in the Domino
 * item with a translation key for its select label, and stored codes that match no constant read
 * back as Standard.
 */
package net.pribeno.endeavour60.forms.expediting;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum CloseOutCoverOption implements DominoItemValueEnum<CloseOutCoverOption>, SelectItemEnum<CloseOutCoverOption> {
	Standard("S", "RequiredItem.CoverOption.standard"),
	Cover_Required("R", "RequiredItem.CoverOption.coverRequired"),
	No_Cover("N", "RequiredItem.CoverOption.noCover"),
	Cover_Only("O", "RequiredItem.CoverOption.coverOnly"),
	Ignore("I", "RequiredItem.CoverOption.ignore")
	;
	private String itemValue;
	private String label;
	private CloseOutCoverOption(String itemValue, String label) {
		this.itemValue = itemValue;
		this.label = label;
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
		return label;
	}
	@Override
	public String getItemValue() {
		return itemValue;
	}
	@Override
	public CloseOutCoverOption getDefault() {
		// fromText returns this when the stored code matches no constant, so "Q" reads back as
		// Standard.
		return Standard;
	}
}
