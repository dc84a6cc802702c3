// Stand-in for com.ibm.xsp.stylekit.StyleKitListFactory (XPages runtime, not served).
package com.ibm.xsp.stylekit;

public interface StyleKitListFactory {
}
