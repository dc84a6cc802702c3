/*
 * Immutable holder for the login form URL, its username and password parameter names, and a
 * redirect cookie name, published to the UI.
 */
package net.pribeno.endeavour60.runtime;

import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;

/**
 * This class is used to publish the Login Info to the UI via CDI.
 * 
 *
 */
public class LoginInfo {

	private final @NonNull String url;
	private final @NonNull String usernameParam;
	private final @NonNull String passwordParam;
	private final @NonNull String redirectCookie;

	public LoginInfo(String url, String usernameParam, String passwordParam, String redirectCookie) {
		// Each argument passes through NullUtil.toString before being stored in an @NonNull field;
		// LOGININFO_DOMINO passes null for redirectCookie.
		this.url = NullUtil.toString(url);
		this.usernameParam = NullUtil.toString(usernameParam);
		this.passwordParam = NullUtil.toString(passwordParam);
		this.redirectCookie = NullUtil.toString(redirectCookie);
	}

	public @NonNull String getUrl() {
		return this.url;
	}

	public @NonNull String getUsernameParam() {
		return this.usernameParam;
	}

	public @NonNull String getPasswordParam() {
		return this.passwordParam;
	}

	public @NonNull String getRedirectCookie() {
		return this.redirectCookie;
	}
}
