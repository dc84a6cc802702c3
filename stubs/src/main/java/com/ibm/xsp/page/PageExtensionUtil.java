// Stand-in for com.ibm.xsp.page.PageExtensionUtil (XPages runtime, not served).
package com.ibm.xsp.page;

public class PageExtensionUtil {
}
