// Stand-in for com.ibm.xsp.util.JSUtil (XPages runtime, not served): writes JavaScript literals, escaping the
// text so that it cannot end the literal or the enclosing script tag.
package com.ibm.xsp.util;

import java.io.IOException;

import javax.faces.context.ResponseWriter;

public class JSUtil {

	/** Appends <code>s</code> as a double-quoted JavaScript string ("null" for null). */
	public static void addString(StringBuilder b, String s) {
		quoted(b, s, '"');
	}

	/** Appends <code>s</code> as a single-quoted JavaScript string ("null" for null). */
	public static void addSingleQuoteString(StringBuilder b, String s) {
		quoted(b, s, '\'');
	}

	/** Appends a variable name as it is. */
	public static void addVariable(StringBuilder b, String name) {
		b.append(name);
	}

	/** Appends the escaped content of a JavaScript string, without the quotes. */
	public static void appendJavaScriptString(StringBuilder b, String s) {
		if(s == null) {
			return;
		}
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
			case '\\': b.append("\\\\"); break;
			case '"': b.append("\\\""); break;
			case '\'': b.append("\\'"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			case '\b': b.append("\\b"); break;
			case '\f': b.append("\\f"); break;
			case '/': b.append(i > 0 && s.charAt(i - 1) == '<' ? "\\/" : "/"); break;
			default:
				if(c < 0x20 || c == '\u2028' || c == '\u2029') {
					b.append(String.format("\\u%04x", (int)c));
				} else {
					b.append(c);
				}
			}
		}
	}

	public static void writeln(ResponseWriter writer) throws IOException {
		writer.write('\n');
	}

	private static void quoted(StringBuilder b, String s, char quote) {
		if(s == null) {
			b.append("null");
		} else {
			b.append(quote);
			appendJavaScriptString(b, s);
			b.append(quote);
		}
	}
}
