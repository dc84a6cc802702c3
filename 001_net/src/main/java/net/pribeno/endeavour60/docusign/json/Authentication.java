/*
 * Holds the login credentials that are bound to JSON for the authentication header. The
 * JsonbProperty names give the JSON keys capitalised, for example
 * {"Username":…,"Password":…,"IntegratorKey":…}.
 */
package net.pribeno.endeavour60.docusign.json;

import jakarta.json.bind.annotation.JsonbProperty;

import java.io.Serializable;

/**
 * Credentials sent as JSON in the X-DocuSign-Authentication header.
 */
public class Authentication implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key differs from the field name only in case.
	 */
	@JsonbProperty("Username")
	private String username;
	@JsonbProperty("Password")
	private String password;
	@JsonbProperty("IntegratorKey")
	private String integratorKey;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIntegratorKey() {
		return integratorKey;
	}

	public void setIntegratorKey(String integratorKey) {
		this.integratorKey = integratorKey;
	}
}
