/*
 * Turns every 403 response into a 401 with the body removed, so a forbidden request is reported as
 * needing login. Other statuses pass unchanged.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;

@Provider
public class ForbiddenLoginFilter implements ContainerResponseFilter {

	@Override
	public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) throws IOException {
		final int status = responseContext.getStatus();
		
		if (status == 403) {
			responseContext.setStatus(401);
			responseContext.setEntity(null);
		}
	}

}
