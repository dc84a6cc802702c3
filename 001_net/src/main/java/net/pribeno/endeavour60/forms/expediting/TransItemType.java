/*
 * Lists the transmittal item types, each stored as its label text; None stores an empty string,
 * and Received is the default.
 */
package net.pribeno.endeavour60.forms.expediting;

import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;

public enum TransItemType implements DominoItemValueEnum<TransItemType> {
	Received("Received"),
	Information("Information"),
	Refused("Refused"),
	Incomplete("Incomplete"),
	Accepted("Accepted"),
	Submitted("Submitted"),
	Approval("Approval"),
	Review("Review"),
	Approved("Approved"),
	AAN("AAN"),
	Rejected("Rejected"),
	Returned("Returned"),
	Complete("Complete"),
	Acknowledged("Acknowledged"),
	Other("Other"),
	Transmitted("Transmitted"),
	None("");

	/**
	 * Text written to the stored item; it equals the constant name for every constant except None.
	 */
	private String itemValue;

	private TransItemType(String itemValue) {
		this.itemValue = itemValue;
	}

	@Override
	public String getItemValue() {
		return this.itemValue;
	}

	@Override
	public TransItemType getDefault() {
		return TransItemType.Received;
	}
}
