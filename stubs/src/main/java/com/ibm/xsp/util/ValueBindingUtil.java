// Stand-in for com.ibm.xsp.util.ValueBindingUtil (XPages runtime, not served).
package com.ibm.xsp.util;

public class ValueBindingUtil {
}
