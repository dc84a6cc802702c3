// Stand-in for the P6 integration API's percent complete type; toString gives the value that filters compare.
package com.primavera.integration.client.bo.enm;

public enum PercentCompleteType {
	PHYSICAL("Physical");

	private final String value;

	PercentCompleteType(String value) {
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
