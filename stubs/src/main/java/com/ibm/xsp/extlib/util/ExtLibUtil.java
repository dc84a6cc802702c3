// Stand-in for com.ibm.xsp.extlib.util.ExtLibUtil (XPages runtime, not served).
package com.ibm.xsp.extlib.util;

public class ExtLibUtil {
}
