// Stand-in for com.ibm.xsp.extlib.component.util.DynamicUIUtil (XPages runtime, not served).
package com.ibm.xsp.extlib.component.util;

public class DynamicUIUtil {
}
