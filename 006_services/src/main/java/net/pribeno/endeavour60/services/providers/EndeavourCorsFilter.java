package net.pribeno.endeavour60.services.providers;

import jakarta.ws.rs.container.PreMatching;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;

/**
 * The services' CORS filter: answers preflight requests and adds the Access-Control headers for
 * the allowed origins, headers, methods and max age that AbstractEndeavourApplication sets. It
 * runs before resource matching so that OPTIONS preflights need no resource method.
 */
@PreMatching
public class EndeavourCorsFilter extends CorsFilter {
}
