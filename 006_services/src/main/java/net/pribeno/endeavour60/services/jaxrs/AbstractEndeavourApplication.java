/*
 * Builds the JAX-RS application's shared provider set, which subclasses extend with their own
 * resources. getClasses returns the security filters, exception mappers and body providers in a
 * fixed order. getSingletons adds one configured CORS filter instance, plus whatever singletons
 * the JaxRsApplicationContributor extensions found at run time hand back.
 */
package net.pribeno.endeavour60.services.jaxrs;

import jakarta.ws.rs.core.Application;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import net.pribeno.endeavour60.services.jaxrs.ext.JaxRsApplicationContributor;
import net.pribeno.endeavour60.services.providers.EndeavourCorsFilter;
import net.pribeno.endeavour60.services.providers.EndeavourDocumentNotFoundMapper;
import net.pribeno.endeavour60.services.providers.EndeavourExceptionMapper;
import net.pribeno.endeavour60.services.providers.EndeavourNotFoundMapper;
import net.pribeno.endeavour60.services.providers.EndeavourValidationMapper;
import net.pribeno.endeavour60.services.providers.MimeMultipartProvider;
import net.pribeno.endeavour60.services.providers.WeldProxyUnwrapperFilter;
import net.pribeno.endeavour60.services.security.AnonymousRequestFilter;
import net.pribeno.endeavour60.services.security.ForbiddenLoginFilter;
import net.pribeno.endeavour60.services.security.JWTFilter;
import net.pribeno.endeavour60.services.security.SecurityRequestFilter;
import net.pribeno.endeavour60.services.security.ServicesActAsFilter;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.eclipse.jdt.annotation.NonNull;

public abstract class AbstractEndeavourApplication extends Application {
	@Override
	public @NonNull Set<Class<?>> getClasses() {
		// A LinkedHashSet keeps this listing order when the set is iterated, and subclasses copy
		// it before appending their own classes.
		return new LinkedHashSet<>(
			Arrays.asList(
				SecurityRequestFilter.class,
				ServicesActAsFilter.class,
				JWTFilter.class,
				ForbiddenLoginFilter.class,
				AnonymousRequestFilter.class,
				EndeavourValidationMapper.class,
				EndeavourDocumentNotFoundMapper.class,
				EndeavourNotFoundMapper.class,
				EndeavourExceptionMapper.class,
				MimeMultipartProvider.class,
				WeldProxyUnwrapperFilter.class
			)
		);
	}
	
	@Override
	public Set<Object> getSingletons() {
		// CORS is configured once here; allowing "*" as origin lets any site call the services
		// from a browser, but not with the user's credentials.
		EndeavourCorsFilter cors = new EndeavourCorsFilter();
		// The single "*" entry covers every origin, so the list needs no other entries.
		cors.getAllowedOrigins().add("*");
		cors.setAllowCredentials(false);
		cors.setAllowedHeaders("origin, content-type, accept, authorization, x-requested-with");
		cors.setAllowedMethods("GET, POST, PUT, DELETE, OPTIONS, HEAD");
		// Taken as seconds, which is how the CORS max-age header counts time, 1209600 is 14 days
		// (1209600 / 86400).
		cors.setCorsMaxAge(1209600);
		
		// A HashSet drops contributed singletons that are equal to one already present, and its
		// iteration order is not defined.
		Set<Object> result = new HashSet<>(Arrays.asList(cors));
		
		// Extensions are looked up on every call, so the result reflects the contributors visible
		// at that moment.
		Iterable<JaxRsApplicationContributor> contributors = EndeavourUtil.findExtensions(JaxRsApplicationContributor.class, true);
		for(JaxRsApplicationContributor contributor : contributors) {
			Set<Object> ext = contributor.getSingletons();
			// A contributor that returns null is skipped rather than failing the whole set.
			if(ext != null) {
				result.addAll(ext);
			}
		}
		
		return result;
	}
}
