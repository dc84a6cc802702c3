// Stand-in for com.ibm.commons.Platform (IBM Commons, not served): the platform singleton; log writes to java.util.logging.
package com.ibm.commons;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Platform {
	private static final Platform INSTANCE = new Platform();
	private final Logger logger = Logger.getLogger("com.ibm.commons");

	public static Platform getInstance() {
		return INSTANCE;
	}

	public void log(Throwable t) {
		logger.log(Level.SEVERE, String.valueOf(t.getMessage()), t);
	}
}
