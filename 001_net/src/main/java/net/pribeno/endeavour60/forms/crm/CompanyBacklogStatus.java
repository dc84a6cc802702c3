/*
 * Lists the backlog states of a company and the text each one stores as its item value, with Draft
 * as the default.
 */
package net.pribeno.endeavour60.forms.crm;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

import org.eclipse.jdt.annotation.NonNull;

public enum CompanyBacklogStatus implements DominoItemValueEnum<CompanyBacklogStatus> {
	/**
	 * Draft is written as an empty string rather than as its own name.
	 */
	Draft("")
	, Proposed		("Proposed")
	, Approved		("Approved")
	;
	
 	private final String itemValue;

	private CompanyBacklogStatus(String itemValue) {
		this.itemValue = itemValue;
	}

	@Override
	public String getItemValue() {
		return itemValue;
	}

	@Override
	public @NonNull CompanyBacklogStatus getDefault() { return Draft; }
}
