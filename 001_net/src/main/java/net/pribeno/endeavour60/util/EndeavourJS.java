package net.pribeno.endeavour60.util;

public enum EndeavourJS {
	;
	
	/**
	 * A value that EndeavourStrings.isEmpty counts as empty appends the bare literal null;
	 * otherwise the escaped text is wrapped in double quotes.
	 */
	public static void addString(StringBuilder builder, String value) {
		if(!EndeavourStrings.isEmpty(value)) {
			builder.append('"');
			EndeavourJS.appendJavaScriptString(builder, value);
			builder.append('"');
		} else {
			builder.append("null");
		}
	}
	
	public static void appendJavaScriptString(StringBuilder builder, String value) {
		appendJavaScriptString(builder, value, false);
	}
	
	/**
	 * value must not be null. Each UTF-16 char is handled on its own.
	 */
	public static void appendJavaScriptString(StringBuilder builder, String value, boolean skipSlashes) {
		int length = value.length();
		for (int i = 0; i < length; i++) {
			char c = value.charAt(i);
			switch(c) {
			// Backspace (b)
			case '\b':
				builder.append("\\b");
				break;
			// Form feed (f)
			case '\f':
				builder.append("\\f");
				break;
			// Newline (n)
			case '\n':
				builder.append("\\n");
				break;
			// Carriage return (r)
			case '\r':
				builder.append("\\r");
				break;
			// Horizontal tab (t)
			case '\t':
				builder.append("\\t");
				break;
			case '<':
			case '>':
			case '&':
			case '\'':
			case '"':
			case '(':
			case ')':
				builder.append("\\u").append(EndeavourStrings.leftPadString(Integer.toHexString(c), 4));
				break;
			case '\\':
				// With skipSlashes the backslash is left out of the output entirely; it is not
				// copied once.
				if(!skipSlashes) {
					builder.append("\\\\");
				}
				break;
			default:
				if(c >= 0x20 && c<= 0x7E ) {
					builder.append(c);
				} else {
					builder.append("\\u").append(EndeavourStrings.leftPadString(Integer.toHexString(c), 4));
				}
			}
		}
	}
	
	public static String toJavaScriptString(String value) {
		StringBuilder builder = NullUtil.stringBuilder();
		appendJavaScriptString(builder, value);
		return builder.toString();
	}
}
