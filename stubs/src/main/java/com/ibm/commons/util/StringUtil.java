// Stand-in for com.ibm.commons.util.StringUtil (IBM Commons, not served): string helpers.
package com.ibm.commons.util;

public class StringUtil {

	/**
	 * Replaces each {n} in <code>format</code> with the text of parameter n (null gives "null"); a
	 * placeholder without a matching parameter is left as it is.
	 */
	public static String format(String format, Object... params) {
		if(format == null) {
			return null;
		}
		StringBuilder b = new StringBuilder(format.length() + 32);
		int i = 0;
		while(i < format.length()) {
			char c = format.charAt(i);
			int close = c == '{' ? format.indexOf('}', i) : -1;
			if(close > i + 1) {
				String n = format.substring(i + 1, close);
				if(n.chars().allMatch(Character::isDigit) && n.length() < 9 && params != null && Integer.parseInt(n) < params.length) {
					b.append(params[Integer.parseInt(n)]);
					i = close + 1;
					continue;
				}
			}
			b.append(c);
			i++;
		}
		return b.toString();
	}
}
