// Stand-in for com.ibm.commons.util.HtmlTextUtil (IBM Commons, not served): escapes text for HTML.
package com.ibm.commons.util;

public class HtmlTextUtil {

	/** Escapes &amp; &lt; &gt;, and the quotes as well when the text goes in an attribute. */
	public static String toHTMLContentString(String s, boolean attribute) {
		return HtmlCommonsUtil.toHTMLContentString(s, attribute, true);
	}
}
