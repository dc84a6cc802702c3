// Stand-in for com.ibm.xsp.library.XspContributor (XPages runtime, not served): contributes factories (name, class)
// to the XPages runtime.
package com.ibm.xsp.library;

public abstract class XspContributor {
	/** Rows of {factory name, factory class}; none by default. */
	public Object[][] getFactories() {
		return null;
	}
}
