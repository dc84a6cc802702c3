package net.pribeno.endeavour60.runtime;

/**
 * This class is used to publish the Logout Info to the UI via CDI.
 * 
 *
 */
public class LogoutInfo {

	/**
	 * The URL is stored as given and may be null.
	 */
	private final String url;

	public LogoutInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
