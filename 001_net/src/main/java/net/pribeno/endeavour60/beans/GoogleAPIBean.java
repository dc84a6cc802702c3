package net.pribeno.endeavour60.beans;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Named;

import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 * Settings for the Google Maps web services: the API key (reference GoogleAPIKey in the REF
 * database) and the service base URLs, to which callers add the output format ("/json") and
 * their query.
 */
@ApplicationScoped
@Named("googleAPI")
public class GoogleAPIBean {
	public static final String MAPS_SERVICE_URL = "https://maps.googleapis.com/maps/api/distancematrix"; //$NON-NLS-1$
	public static final String PLACE_DETAILS_SERVICE_URL = "https://maps.googleapis.com/maps/api/place/details"; //$NON-NLS-1$

	/**
	 * When resolveBean yields nothing, a fresh instance is returned; it behaves the same, since it
	 * holds no state.
	 */
	public static GoogleAPIBean get() {
		return EndeavourUtil.resolveBean(GoogleAPIBean.class).orElseGet(GoogleAPIBean::new);
	}

	/** The key is read on each call, so a changed reference applies at once. */
	public String getApiKey() {
		// A missing reference gives an empty string rather than null.
		return ReferenceKeys.GoogleAPIKey.text().orElse(""); //$NON-NLS-1$
	}

	/** The distance matrix service. */
	public String getMapsServiceUrl() {
		return MAPS_SERVICE_URL;
	}

	public String getPlaceDetailsServiceUrl() {
		return PLACE_DETAILS_SERVICE_URL;
	}
}
