package net.pribeno.nvoicepay.json;

import java.io.Serializable;

/**
 * Answer to the Login request: the session key the other requests carry.
 */
public class LoginResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean status;
	private String errorMessage;
	private String sessionKey;

	/**
	 * There are no setters, so the fields get their values only by reflection, such as from a JSON
	 * reader.
	 */
	public boolean isStatus() {
		return status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
