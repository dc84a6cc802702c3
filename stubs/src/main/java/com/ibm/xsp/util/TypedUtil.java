// Stand-in for com.ibm.xsp.util.TypedUtil (XPages runtime, not served).
package com.ibm.xsp.util;

public class TypedUtil {
}
