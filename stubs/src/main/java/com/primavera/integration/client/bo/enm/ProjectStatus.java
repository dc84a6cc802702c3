// Stand-in for the P6 integration API's project status; toString gives the value that filters compare.
package com.primavera.integration.client.bo.enm;

public enum ProjectStatus {
	ACTIVE("Active");

	private final String value;

	ProjectStatus(String value) {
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
