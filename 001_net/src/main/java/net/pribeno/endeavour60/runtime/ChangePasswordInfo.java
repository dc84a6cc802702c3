package net.pribeno.endeavour60.runtime;

/**
 * This class is used to publish the Change Password Info to the UI via CDI.
 * 
 *
 */
public class ChangePasswordInfo {

	private final String url;

	/**
	 * The URL is stored as given, with no null check.
	 */
	public ChangePasswordInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
