// Stand-in for the licence check of the MS Project file library (com.aspose.tasks.License). It always
// refuses: no key is made here and nothing passes it.
package com.aspose.tasks;

import java.io.InputStream;

public class License {
	/**
	 * Always throws, even for a licence Aspose.Tasks accepts.
	 */
	public void setLicense(InputStream licence) {
		throw new IllegalStateException("The MS Project file library licence is refused");
	}
}
