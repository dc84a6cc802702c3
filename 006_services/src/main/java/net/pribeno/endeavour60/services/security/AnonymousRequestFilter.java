/*
 * Keeps anonymous sessions from calling resource methods that do not permit them, answering 401
 * instead of invoking the method. Access is decided from PermitAll, DenyAll and RolesAllowed on
 * the matched method and class, read through the injected ResourceInfo. When the container
 * supplies no login page of its own, the 401 also carries an HTML login form built from a bundled
 * template. If a cookie name is configured, it adds a cookie holding the requested URL as well.
 */
package net.pribeno.endeavour60.services.security;

import jakarta.annotation.security.DenyAll;
import jakarta.annotation.security.PermitAll;
import jakarta.annotation.security.RolesAllowed;
import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ResourceInfo;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.NewCookie;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;
import jakarta.ws.rs.ext.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import net.pribeno.endeavour60.runtime.LoginInfo;
import net.pribeno.endeavour60.runtime.RuntimeEnvironment;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

@Provider
public class AnonymousRequestFilter implements ContainerRequestFilter {
 
	@Context
	ResourceInfo resourceInfo;
 
	@Override
	public void filter(final ContainerRequestContext requestContext) throws IOException {

		if (EndeavourUtil.getSession().isAnonymous()) {
	
			if (!isAnonymousAllowed()) {

				final Response.ResponseBuilder response = Response.status(Response.Status.UNAUTHORIZED);
				// With a container login page, the 401 is sent with no body and no cookie.
				if ( !RuntimeEnvironment.current().isUsesContainerLoginPage() ) {
					final LoginInfo loginInfo = RuntimeEnvironment.current().getServerInfo().getLogin();
				
					final String redirectCookie = loginInfo.getRedirectCookie();
					if ( EndeavourStrings.isNotEmpty(redirectCookie)) {
	
						final String uri = requestContext.getUriInfo().getRequestUri().toURL().toString();
						// Path / makes the cookie visible site-wide; domain and comment are null,
						// the default max age makes it a session cookie, and it is HttpOnly but
						// not secure-only.
						response.cookie(new NewCookie(redirectCookie, uri, "/", null, null, NewCookie.DEFAULT_MAX_AGE, false, true)  );
	                }

					// The method reference runs only when the body is written, so the template is
					// read again for each 401 response.
					response.entity((StreamingOutput) AnonymousRequestFilter::writeLoginHtml).type(MediaType.TEXT_HTML);
				}
				
				requestContext.abortWith(response.build());
			}
		}
	}
	
	public static void writeLoginHtml(final OutputStream out) throws IOException {
		String html;
		// The template name is resolved relative to this class's package.
		try(InputStream is = AnonymousRequestFilter.class.getResourceAsStream("login.html") ) {
			html = EndeavourStrings.readString(is);
		}
		final LoginInfo loginInfo = RuntimeEnvironment.current().getServerInfo().getLogin();
		// Placeholders are replaced literally with the configured login URL and the form field
		// names.
		html = html.replace("<%LOGIN_ACTION%>", loginInfo.getUrl())
				.replace("<%LOGIN_USERNAME%>", loginInfo.getUsernameParam())
				.replace("<%LOGIN_PASSWORD%>", loginInfo.getPasswordParam());
		out.write(html.getBytes(NullUtil.UTF_8));
	}
 
	/**
	 * Returns true only for a method marked PermitAll, or for a method with none of the three
	 * annotations in a class marked PermitAll. Class-level DenyAll or RolesAllowed is never
	 * consulted, and a plain method in an unannotated class is refused.
	 */
	private boolean isAnonymousAllowed() {
		final Method method = resourceInfo.getResourceMethod();
		
		if (method.getAnnotation(PermitAll.class) != null) {
			//PermitAll on method overrides DenyAll on class
			return true;
		}
		if (method.getAnnotation(DenyAll.class) != null) {
			//DenyAll on method overrides PermitAll on class
			return false;
		}
		
		//PermitAll and DenyAll do not override RolesAllowed on class
		if(method.getAnnotation(RolesAllowed.class) != null) {
			return false;
		}
		
		if(resourceInfo.getResourceClass().getAnnotation(PermitAll.class) != null) {
			return true;
		}
		return false;
	}
 
}
