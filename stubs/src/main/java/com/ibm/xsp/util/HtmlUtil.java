// Stand-in for com.ibm.xsp.util.HtmlUtil (XPages runtime, not served): escapes text for HTML.
package com.ibm.xsp.util;

import com.ibm.commons.util.HtmlCommonsUtil;

public class HtmlUtil {

	/** Escapes &amp; &lt; &gt;, and the quotes as well when the text goes in an attribute. */
	public static String toHTMLContentString(String s, boolean attribute) {
		return HtmlCommonsUtil.toHTMLContentString(s, attribute, true);
	}
}
