// Stand-in for com.ibm.xsp.util.HtmlUtil (XPages runtime, not served).
package com.ibm.xsp.util;

public class HtmlUtil {
}
