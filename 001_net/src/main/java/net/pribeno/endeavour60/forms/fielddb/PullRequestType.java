/*
 * Enumerates the four pull request kinds as select items, each pairing an item value with a label
 * key. PullAndReturn is the default, not the first constant.
 */
package net.pribeno.endeavour60.forms.fielddb;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.model.SelectOption;

public enum PullRequestType implements DominoItemValueEnum<PullRequestType>, SelectItemEnum<PullRequestType> {
	
	New("New", "net.pribeno.endeavour60.forms.fielddb.PullRequestType.New"),
	PullAndReturn("Pull and Return", "net.pribeno.endeavour60.forms.fielddb.PullRequestType.PullAndReturn"),
	PullOnly("Pull Only", "net.pribeno.endeavour60.forms.fielddb.PullRequestType.PullOnly"),
	Relocate("Relocate", "net.pribeno.endeavour60.forms.fielddb.PullRequestType.Relocate"),
	;
	/**
	 * Returned by getItemValue; it holds the readable text, such as "Pull and Return" for
	 * PullAndReturn.
	 */
	private final String itemValue;
	private final String labelKey;

	private PullRequestType(final String itemValue, final String labelKey) {

		this.itemValue = itemValue;
		this.labelKey = labelKey;
	}

	/**
	 * Delegates to the SelectItemEnum default implementation; toSelectOption below does the same.
	 */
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

		return this.itemValue;
	}

	@Override
	public PullRequestType getDefault() {

		return PullAndReturn;
	}


}
