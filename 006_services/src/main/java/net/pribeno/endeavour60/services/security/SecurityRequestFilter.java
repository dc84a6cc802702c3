/*
 * Installs a fresh JAXRSSecurityContext on every request, built from the injected UriInfo, so role
 * checks and the principal come from the platform session.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.UriInfo;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;

@Provider
public class SecurityRequestFilter implements ContainerRequestFilter {

	@Context
	UriInfo uriInfo;

	@Override
	public void filter(final ContainerRequestContext requestContext) throws IOException {
		requestContext.setSecurityContext(new JAXRSSecurityContext(uriInfo));
	}	

}
