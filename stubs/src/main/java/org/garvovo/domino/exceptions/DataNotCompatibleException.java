// Stand-in for org.garvovo.domino.exceptions.DataNotCompatibleException (HCL Domino is not rebuilt): an unchecked Domino error.
package org.garvovo.domino.exceptions;

public class DataNotCompatibleException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataNotCompatibleException(String message) {
		super(message);
	}

	public DataNotCompatibleException(String message, Throwable cause) {
		super(message, cause);
	}
}
