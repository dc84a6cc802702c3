package net.pribeno.endeavour60.runtime;

/**
 * This class is used to publish the Reset Password Info to the UI via CDI.
 * 
 *
 */
public class ResetPasswordInfo {

	private final String url;

	/**
	 * The URL is stored as given, with no null check.
	 */
	public ResetPasswordInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
