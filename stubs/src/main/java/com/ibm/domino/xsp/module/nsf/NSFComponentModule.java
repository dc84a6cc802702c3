// Stand-in for com.ibm.domino.xsp.module.nsf.NSFComponentModule (HCL Domino is not rebuilt): the XPages module of one NSF (its path and last refresh time).
package com.ibm.domino.xsp.module.nsf;

public class NSFComponentModule {
	private final String databasePath;
	private final long lastRefresh = System.currentTimeMillis();

	public NSFComponentModule(String databasePath) {
		this.databasePath = databasePath;
	}

	public String getDatabasePath() {
		return databasePath;
	}

	public long getLastRefresh() {
		return lastRefresh;
	}
}
