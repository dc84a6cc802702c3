// Stand-in for com.ibm.domino.services.ServiceException (HCL Domino is not rebuilt): the error of an Extension Library REST service.
package com.ibm.domino.services;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public ServiceException(Throwable cause, String message) {
		super(message, cause);
	}
}
