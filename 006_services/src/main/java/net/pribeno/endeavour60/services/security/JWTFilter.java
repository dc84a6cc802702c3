/*
 * Lets a signed token in a configured header switch the current thread to that user's session for
 * the request. The request side decodes the token and sets the thread override session. The
 * response side always clears that override, so it lasts for a single request.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;

import java.io.IOException;
import java.util.Optional;

import net.pribeno.endeavour60.services.JWTPayloadFields;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.json.EndeavourJson;

import org.garvovo.domino.Session;

public class JWTFilter implements ContainerRequestFilter, ContainerResponseFilter {

	
	@Override
	public void filter(final ContainerRequestContext requestContext) throws IOException {
		final String authText = requestContext.getHeaderString(JWTPayloadFields.getHeader());
		final String jwtSchema = JWTPayloadFields.getSchema();
		if( EndeavourStrings.isNotEmpty(authText) && authText.startsWith(jwtSchema) && authText.length() > jwtSchema.length() ) {
			// Skips the schema plus one separator character, then trims. For example, with schema
			// X, the header "X abc " yields the token abc.
			final String token = authText.substring(jwtSchema.length()+1).trim();
			
			final Optional<String> userName = EndeavourJson.decodeAuthenticationToken(token, JWTPayloadFields.getSecret());
			// An empty result keeps the default session; the request is not rejected here.
			if( userName.isPresent() ) {
				final Session s = EndeavourUtil.getSessionAs(userName.get());
				EndeavourDominoUtil.setThreadOverrideSession(s);
			}
		}
	}
	
	@Override
	public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) throws IOException {
		EndeavourDominoUtil.setThreadOverrideSession(null);
	}
	
}
