// Stand-in for com.ibm.xsp.page.PageExtensionUtil (XPages runtime, not served): page names and their ".xsp" extension.
package com.ibm.xsp.page;

public class PageExtensionUtil {
	public static final String EXTENSION = ".xsp";

	/** The page name with ".xsp" at its end, e.g. "/home" gives "/home.xsp". */
	public static String endWithExtension(String pageName) {
		if(pageName == null) {
			return null;
		}
		return pageName.endsWith(EXTENSION) ? pageName : pageName + EXTENSION;
	}
}
