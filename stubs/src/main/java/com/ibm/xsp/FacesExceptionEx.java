// Stand-in for com.ibm.xsp.FacesExceptionEx (XPages runtime, not served): the runtime's FacesException.
package com.ibm.xsp;

import javax.faces.FacesException;

public class FacesExceptionEx extends FacesException {
	private static final long serialVersionUID = 1L;

	public FacesExceptionEx(String message) {
		super(message);
	}

	public FacesExceptionEx(String message, Throwable cause) {
		super(message, cause);
	}

	public FacesExceptionEx(Throwable cause) {
		super(cause);
	}
}
