// Stand-in for com.ibm.xsp.stylekit.StyleKitFactory (XPages runtime, not served).
package com.ibm.xsp.stylekit;

public interface StyleKitFactory {
}
