/*
 * Holds the error body of a failed request, as a code and a message.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;

/**
 * Error body the service returns with a failed request.
 */
public class Error implements Serializable {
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

	@Override
	public String toString() {
		// For example, the code "X" and the message "Y" give "X: Y"; unset fields print as "null".
		return errorCode + ": " + message;
	}
}
