// Stand-in for com.ibm.commons.util.HtmlCommonsUtil (IBM Commons, not served): HTML/XHTML escaping of text.
package com.ibm.commons.util;

public class HtmlCommonsUtil {

	/** Escapes text for XHTML content or attribute values: &amp; &lt; &gt; &quot; &#39;. */
	public static String toXhtml(String s) {
		return toHTMLContentString(s, true, true);
	}

	/**
	 * Escapes &amp; &lt; &gt;; with <code>attribute</code> also the quotes. With <code>xhtml</code> the
	 * apostrophe is written as a numeric entity (XHTML has no &amp;apos; in HTML), else as &amp;apos;.
	 */
	public static String toHTMLContentString(String s, boolean attribute, boolean xhtml) {
		if(s == null) {
			return "";
		}
		StringBuilder b = new StringBuilder(s.length() + 16);
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append(attribute ? "&quot;" : "\""); break;
			case '\'': b.append(attribute ? (xhtml ? "&#39;" : "&apos;") : "'"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
