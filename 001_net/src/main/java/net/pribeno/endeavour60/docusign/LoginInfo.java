/*
 * Builds the DocuSign login details from a configuration document. The credentials on the document
 * become a JSON value for the authentication header. Account information is either decoded from
 * XML cached on the document or fetched from the login URL. After a fetch, the account is written
 * back to the document as XML in LoginInfo, its base URL goes into BaseURL, and the document is
 * saved, so later constructions can take the cached path. If the fetch fails, the account and auth
 * string are left null. The logger is created lazily and shared by all instances.
 */
package net.pribeno.endeavour60.docusign;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.pribeno.endeavour60.docusign.json.Authentication;
import net.pribeno.endeavour60.docusign.json.LoginAccounts;
import net.pribeno.endeavour60.docusign.json.LoginInformation;
import net.pribeno.endeavour60.logging.CMSLog;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Document;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds either the Logger or this AtomicReference itself, which acts as a sentinel meaning the
	 * logger factory returned null, so creation is attempted only once.
	 */
	private static final AtomicReference<Object> log = new AtomicReference<>();
	
	@NonNull
	public static final String AUTH_HEADER = "X-DocuSign-Authentication";
	@NonNull
	public static final String NAMESPACE = "http://www.docusign.com/restapi";
	@NonNull
	public static final String SIGN_INFO_VIEW = "Digital Signatures";

	private final String loginUrl;
	
	/**
	 * Set from the cached XML or the DocuSign response, and null after a failed fetch; the account
	 * getters below read through it.
	 */
	private LoginInformation loginInfo;
	private String authString;
	private final String internalSigner;

	/**
	 * Three cases are possible: an empty or null BaseURL always triggers a fetch; a BaseURL with a
	 * LoginInfo item decodes the cached XML, falling back to a fetch on any exception; a BaseURL
	 * without LoginInfo also fetches.
	 */
	public LoginInfo(final Document doc) {
		loginUrl = doc.getItemValueString("LoginURL");
		internalSigner = doc.getItemValueString("InternalSigner");
		String email = doc.getItemValueString("UserName");
		String password = doc.getItemValueString("Password");
		String key = doc.getItemValueString("IntegrationKey");
		
		String baseUrl = doc.getItemValueString("BaseURL");
		if (baseUrl == null || baseUrl.isEmpty()) {
			getInfoFromDocuSign(email, password, key, doc);
		} else {
			if (doc.hasItem("LoginInfo")) {
				try {
					String	xmlData = doc.getItemValueString("LoginInfo");
					loginInfo = LoginInformation.fromXml(xmlData);
					// The auth string is rebuilt from the credentials each time and is never
					// stored on the document.
					authString = getAuthString(email, password, key);
				} catch (Exception e) {
					getInfoFromDocuSign(email, password, key, doc);
				}
			} else {
				getInfoFromDocuSign(email, password, key, doc);
			}
		}
	}

	/**
	 * Sends the auth header to the login URL, parses the JSON account list, selects the account
	 * matching the email and persists it to the document.
	 */
	private void getInfoFromDocuSign(final String email, final String password, final String key,
			final Document doc) {
		try {
			String authString = getAuthString(email, password, key);
			URL loginUrl = new URL(this.loginUrl);
			HttpURLConnection loginConnection = (HttpURLConnection) loginUrl.openConnection();
			loginConnection.addRequestProperty("Content-Type", "application/json");
			loginConnection.addRequestProperty("Accept", "application/json");
			loginConnection.addRequestProperty(AUTH_HEADER, authString);
			loginConnection.connect();
			
			LoginAccounts accounts;
			try (InputStream is = loginConnection.getInputStream();) {
				@NonNull
				LoginAccounts localAccounts = Objects.requireNonNull(EndeavourJson.fromJson(is, LoginAccounts.class));
				accounts = localAccounts;
			}
			// The account is picked from the returned list by the configured email address.
			loginInfo = accounts.getAccount(email);
			this.authString = authString;
			
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				// The encoder must be closed before baos.toString() so that the XML document is
				// complete, which is why it has its own inner try block.
				try (XMLEncoder xmlEncoder = new XMLEncoder(baos)) {
					xmlEncoder.writeObject(loginInfo);
				}
				
				doc.replaceItemValue("LoginInfo", baos.toString());
			}
			doc.replaceItemValue("BaseURL", loginInfo.getBaseUrl());
			doc.save(true, false);
		} catch (Exception e) {
			// Both fields are reset because loginInfo may already have been assigned before a
			// later step, such as the save, threw.
			loginInfo = null;
			authString = null;
			if (LoginInfo.getLog().isLoggable(Level.SEVERE)) {
				LoginInfo.getLog().log(Level.SEVERE, "Encountered exception reading DocuSign Login info for "
						+ email, e);
			}
		}
	}
	
	/**
	 * Serialises an Authentication object holding the three values to JSON; that JSON text is used
	 * directly as the header value.
	 */
	public static String getAuthString(final String email, final String password, final String key) {
		Authentication auth = new Authentication();
		auth.setUsername(email);
		auth.setPassword(password);
		auth.setIntegratorKey(key);
		
		return EndeavourJson.toJson(auth);
	}

	public String getAuthString() {
		return authString;
	}

	public String getAccountId() {
		return loginInfo.getAccountId();
	}

	public String getBaseUrl() {
		return loginInfo.getBaseUrl();
	}

	public String getEmail() {
		return loginInfo.getEmail();
	}

	public String getInternalSigner() {
		return internalSigner;
	}

	public LoginInformation getLoginInformation() {
		return loginInfo;
	}

	/**
	 * Double-checked locking, so the logger factory runs at most once even under concurrent first
	 * calls.
	 */
	public static Logger getLog() {
		Object value = log.get();
		if (value == null) {
			synchronized (log) {
				value = log.get();
				if (value == null) {
					Logger actualValue = CMSLog.createLogger(LoginInfo.class);
					value = actualValue == null ? log : actualValue;
					log.set(value);
				}
			}
		}
		// A stored sentinel means no logger could be created, and callers receive null.
		if (value != log) {
			return (Logger) value;
		} else {
			return null;
		}
	}

}
