/*
 * SecurityContext backed by the platform session instead of container authentication;
 * SecurityRequestFilter installs one per request.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.ws.rs.core.SecurityContext;
import jakarta.ws.rs.core.UriInfo;

import java.security.Principal;

import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourUtil;

public class JAXRSSecurityContext implements SecurityContext {

	private final UriInfo uriInfo;
	
	
	public JAXRSSecurityContext(final UriInfo uriInfo) {
		super();
		this.uriInfo = uriInfo;
	}

	@Override
	public Principal getUserPrincipal() {
		// The lambda reads the user name on every getName call, not once at construction.
		return () -> RuntimeEnvironment.current().getUserName();
	}

	@Override
	public boolean isUserInRole(final String role) {
		if( role==null ) {
			return false;
		}
		// Only the role login is recognised, and it holds for any non-anonymous session; every
		// other name, like null, gives false.
		switch( role ){
			case "login":
				return !EndeavourUtil.getSession().isAnonymous();
			default:
				return false;
		}
	}

	@Override
	public boolean isSecure() {
		// Decides by string prefix of the absolute request path, so only https URIs count as
		// secure.
		return uriInfo.getAbsolutePath().toString().startsWith("https");
	}

	@Override
	public String getAuthenticationScheme() {
		return SecurityContext.FORM_AUTH;
	}

}
