// Stand-in for org.garvovo.domino.exceptions.UserAccessException (HCL Domino is not rebuilt): an unchecked Domino error.
package org.garvovo.domino.exceptions;

public class UserAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UserAccessException(String message) {
		super(message);
	}

	public UserAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
