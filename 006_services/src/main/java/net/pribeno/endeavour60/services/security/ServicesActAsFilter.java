/*
 * Lets a caller presenting a shared secret header run the request as another named user, checked
 * before resource matching. When the secret header equals the value stored in the references
 * database, the act-as header names the user whose session becomes the thread override. The
 * response side clears that override again. The secret is read once through the signer session and
 * cached in the instance.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.container.PreMatching;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Session;

@Provider
@PreMatching
public class ServicesActAsFilter implements ContainerRequestFilter, ContainerResponseFilter {

	public static final String HEADER_SECRET = "X-ServicesActAsSecret";
	public static final String HEADER_ACTAS = "X-ActAsUser";
	/**
	 * Filled lazily by getSecret and kept for the instance's lifetime, so later changes to the
	 * stored reference are not seen.
	 */
	private String secret;

	@Override
	public void filter(final ContainerRequestContext requestContext) throws IOException {
		final String secretHeader = requestContext.getHeaderString(HEADER_SECRET);
		// An absent or empty header skips the check entirely, and getSecret is not called.
		if( EndeavourStrings.isNotEmpty(secretHeader) ) {
			final String secret = getSecret();
			if( EndeavourStrings.equals(secretHeader, secret)) {
				final String actAsUser = requestContext.getHeaderString(HEADER_ACTAS);
				if( EndeavourStrings.isNotEmpty(actAsUser)) {
					final Session s = EndeavourUtil.getSessionAs(actAsUser);
					EndeavourDominoUtil.setThreadOverrideSession(s);
				}
			}
		}
	}
	
	@Override
	public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) throws IOException {
		EndeavourDominoUtil.setThreadOverrideSession(null);
	}
	
	/**
	 * Synchronized so that concurrent first requests load the reference only once.
	 */
	private synchronized String getSecret() {
		if( secret==null ) {
			secret = References.getReferences(EndeavourUtil.getSessionAsSigner()).getReference(DbKey.REF, RefKeys.ServicesActAsSecret.getReferenceKey(), "");
		}
		return secret;
	}
}
