/*
 * Each constant carries one fixed string: two view names in parentheses, or a single control or
 * whitespace character built from a code point.
 */
package net.pribeno.endeavour60.lsroutines.cmscommon;

import net.pribeno.endeavour60.util.NullUtil;

public enum CMSStrings {
	VIEWNAME_CMSTABLE("(Tables)"),	
	VIEWNAME_CMSTABLEALL("(Tables-All)"),
	
	NULL(0x0000),
	TAB(0x0009),		// Horizontal Tab
	LF(0x000A),			// Line Feed
	CR(0x000D),			// Carriage Return
	SPACE(0x0020)		// Blank Space

	;

	private final String _string;
	
	@Override
	public String toString() {
		return NullUtil.toString(_string);
	}
	
	private CMSStrings(String string) {
		_string = string;
	}

	/**
	 * Every code point passed here fits in one char, so the cast keeps it unchanged.
	 */
	private CMSStrings(int codePoint) {
		_string = Character.toString((char) codePoint);
	}
}
