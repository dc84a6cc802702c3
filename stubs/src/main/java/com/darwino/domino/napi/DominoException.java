// Stand-in for com.darwino.domino.napi.DominoException (HCL Domino is not rebuilt): the checked error of the native C API, with its status code.
package com.darwino.domino.napi;

import java.text.MessageFormat;

public class DominoException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int status;

	public DominoException(int status, String message) {
		super(message);
		this.status = status;
	}

	public DominoException(Throwable cause, String format, Object... args) {
		super(MessageFormat.format(format, args), cause);
		this.status = cause instanceof DominoException ? ((DominoException) cause).getStatus() : 0;
	}

	public int getStatus() {
		return status;
	}
}
