/*
 * Lists the insurance states, each stored in the document item under the same text as its constant
 * name. None is the declared default.
 */
package net.pribeno.endeavour60.forms.contract;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

public enum InsuranceStatus implements DominoItemValueEnum<InsuranceStatus> {
	None("None"), 
	Waived("Waived"), 
	Expired("Expired"), 
	Expiring("Expiring"),
	Current("Current");
	
	private final String value;
	
	InsuranceStatus(String value) {
		this.value=value;
	}
	@Override
	public String getItemValue() {
		return value;
	}
	@Override
	public InsuranceStatus getDefault() {
		return None;
	}

}
