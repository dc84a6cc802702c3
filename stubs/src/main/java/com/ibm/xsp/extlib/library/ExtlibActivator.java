// Stand-in for com.ibm.xsp.extlib.library.ExtlibActivator (XPages runtime, not served).
package com.ibm.xsp.extlib.library;

public class ExtlibActivator {
}
