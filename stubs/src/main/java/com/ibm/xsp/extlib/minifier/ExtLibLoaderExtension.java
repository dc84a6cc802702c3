// Stand-in for com.ibm.xsp.extlib.minifier.ExtLibLoaderExtension (XPages runtime, not served).
package com.ibm.xsp.extlib.minifier;

public abstract class ExtLibLoaderExtension {
}
