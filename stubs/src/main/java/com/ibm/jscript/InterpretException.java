// Stand-in for com.ibm.jscript.InterpretException (XPages server-side JavaScript engine, not served): an error
// raised while interpreting a script, with the script text and the position of the fault.
package com.ibm.jscript;

import java.io.PrintWriter;

public class InterpretException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String script;
	private final int line;
	private final int column;

	public InterpretException(String message, Throwable cause, String script, int line, int column) {
		super(message, cause);
		this.script = script;
		this.line = line;
		this.column = column;
	}

	/** Writes where in the script the fault lies: the line and column, then the offending line of text. */
	public void printExtraInformation(PrintWriter w) {
		w.println("Script interpreter error, line=" + line + ", col=" + column + ": " + getMessage());
		if(script != null) {
			String[] lines = script.split("\r?\n", -1);
			if(line >= 1 && line <= lines.length) {
				w.println(lines[line - 1]);
			}
		}
	}
}
