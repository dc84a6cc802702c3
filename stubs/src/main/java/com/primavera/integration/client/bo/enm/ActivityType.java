// Stand-in for the P6 integration API's activity type; toString gives the value that filters compare.
package com.primavera.integration.client.bo.enm;

public enum ActivityType {
	TASK_DEPENDENT("Task Dependent"),
	MILESTONE("Start Milestone"),
	FINISH_MILESTONE("Finish Milestone");

	private final String value;

	ActivityType(String value) {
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
