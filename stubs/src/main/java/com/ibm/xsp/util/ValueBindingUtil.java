// Stand-in for com.ibm.xsp.util.ValueBindingUtil (XPages runtime, not served): recognises and converts the
// pages' #{...} (computed) and ${...} (computed on page load) expressions.
package com.ibm.xsp.util;

public class ValueBindingUtil {

	public static boolean isValueBindingExpression(String s) {
		if(s == null) {
			return false;
		}
		int start = Math.max(s.indexOf("#{"), s.indexOf("${"));
		return start >= 0 && s.indexOf('}', start) > start;
	}

	/** Turns each load-time ${...} into the runtime #{...} that a value binding evaluates. */
	public static String convertLoadtimeExpression(String s) {
		return s == null ? null : s.replace("${", "#{");
	}
}
