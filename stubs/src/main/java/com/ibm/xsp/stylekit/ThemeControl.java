// Stand-in for com.ibm.xsp.stylekit.ThemeControl (XPages runtime, not served).
package com.ibm.xsp.stylekit;

public interface ThemeControl {
	String getStyleKitFamily();
}
