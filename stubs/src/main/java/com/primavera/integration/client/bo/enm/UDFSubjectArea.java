// Stand-in for the P6 integration API's user-defined-field subject area; toString gives the value that filters compare.
package com.primavera.integration.client.bo.enm;

public enum UDFSubjectArea {
	WBS("WBS");

	private final String value;

	UDFSubjectArea(String value) {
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
