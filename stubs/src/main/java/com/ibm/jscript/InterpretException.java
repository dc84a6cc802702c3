// Stand-in for com.ibm.jscript.InterpretException (XPages server-side JavaScript engine, not served).
package com.ibm.jscript;

public class InterpretException extends Exception {
	private static final long serialVersionUID = 1L;
}
