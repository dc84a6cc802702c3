package net.pribeno.endeavour60.docusign.json;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * One account of the login information; a JavaBean, so it can be kept as XMLEncoder text and read back
 * with {@link #fromXml(String)}.
 */
public class LoginInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String accountId;
	private String baseUrl;
	private String userName;
	private String userId;
	private String email;

	/**
	 * Reads an account written by java.beans.XMLEncoder.
	 */
	public static LoginInformation fromXml(String xml) {
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
			return (LoginInformation) decoder.readObject();
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
