// Stand-in for the P6 integration API's database instance descriptor (one database of a P6 server).
package com.primavera.integration.common;

public class DatabaseInstance {
	private final String databaseId;

	public DatabaseInstance(String databaseId) {
		this.databaseId = databaseId;
	}

	public String getDatabaseId() {
		return databaseId;
	}
}
