// Stand-in for com.ibm.xsp.util.JSUtil (XPages runtime, not served).
package com.ibm.xsp.util;

public class JSUtil {
}
