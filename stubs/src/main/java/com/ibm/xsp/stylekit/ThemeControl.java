// Stand-in for com.ibm.xsp.stylekit.ThemeControl (XPages runtime, not served): a control that a theme styles under
// its style kit family.
package com.ibm.xsp.stylekit;

public interface ThemeControl {
	String getStyleKitFamily();
}
