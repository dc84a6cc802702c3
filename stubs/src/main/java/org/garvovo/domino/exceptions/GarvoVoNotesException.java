// Stand-in for org.garvovo.domino.exceptions.GarvoVoNotesException (HCL Domino is not rebuilt): an unchecked Domino error.
package org.garvovo.domino.exceptions;

public class GarvoVoNotesException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public GarvoVoNotesException(String message) {
		super(message);
	}

	public GarvoVoNotesException(String message, Throwable cause) {
		super(message, cause);
	}
}
