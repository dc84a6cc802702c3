/*
 * Swaps a Weld client proxy returned as the response entity for the contextual instance behind it.
 * Entity writers such as GenericJSONWriter then serialize the real bean instead of the proxy
 * class. Other entities, including null, pass through untouched.
 */
package net.pribeno.endeavour60.services.providers;

import jakarta.annotation.Priority;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;

import org.jboss.weld.proxy.WeldClientProxy;

/**
 * Unwrapper filter to prevent errors with proxies returned from JAXRS methods.
 */

@Provider
@Priority(4000)
public class WeldProxyUnwrapperFilter implements ContainerResponseFilter {

	@Override
	public void filter(final ContainerRequestContext requestContext,
			final ContainerResponseContext responseContext) throws IOException {
		final Object entity = responseContext.getEntity();

		if (entity instanceof WeldClientProxy) {

			final WeldClientProxy.Metadata metadata = ((WeldClientProxy) entity)
					.getMetadata();
			responseContext.setEntity(metadata.getContextualInstance());
			
		}

	}
}
