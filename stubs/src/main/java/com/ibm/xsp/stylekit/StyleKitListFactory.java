// Stand-in for com.ibm.xsp.stylekit.StyleKitListFactory (XPages runtime, not served): lists the themes a factory has.
package com.ibm.xsp.stylekit;

public interface StyleKitListFactory {
	String[] getThemeIds();
}
