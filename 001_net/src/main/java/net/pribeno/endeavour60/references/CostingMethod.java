/*
 * Maps the contract CostingMethod reference value to one of three constants by turning spaces into
 * underscores, so "Cost Code" becomes Cost_Code.
 */
package net.pribeno.endeavour60.references;

import net.pribeno.endeavour60.util.EndeavourStrings;

public enum CostingMethod {
	Allowance,
	Buyout,
	Cost_Code,
	;

	public static CostingMethod fromText(String text) {
		return valueOf(text.replace(' ', '_'));
	}

	public static CostingMethod getCurrent() {
		final String text = ContractKeys.CostingMethod.getValue();
		if (EndeavourStrings.isEmpty(text)) {
			return null;
		}
		return fromText(text);
	}
}
