package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

/**
 * The outcome reported for one item of a request, e.g. one recipient of a recipient update.
 */
public class ErrorDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String message;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The service reports a successful item with the error code "SUCCESS".
	 */
	public boolean isSuccess() {
		// The constant comes first, so a null code gives false. Any other code, including a
		// different case, counts as a failure.
		return "SUCCESS".equals(errorCode);
	}
}
