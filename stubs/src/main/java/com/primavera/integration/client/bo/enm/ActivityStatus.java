// Stand-in for the P6 integration API's activity status; toString gives the value that filters compare.
package com.primavera.integration.client.bo.enm;

public enum ActivityStatus {
	NOT_STARTED("Not Started"),
	IN_PROGRESS("In Progress"),
	COMPLETED("Completed");

	private final String value;

	ActivityStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
