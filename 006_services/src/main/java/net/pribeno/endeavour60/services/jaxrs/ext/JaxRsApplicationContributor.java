package net.pribeno.endeavour60.services.jaxrs.ext;

import java.util.Collections;
import java.util.Set;

/**
 * Marker for beans that can contribute singleton instances to the JAX-RS
 * application. Used with {@link net.pribeno.endeavour60.util.EndeavourUtil#findExtensions(Class, boolean)}.
 * 
 */
public interface JaxRsApplicationContributor {
	/**
	 * Returns a set of JAX-RS supported singleton objects to add to the application.
	 * 
	 * @return the singleton objects to be added to the JAX-RS application
	 */
	default Set<Object> getSingletons() { return Collections.emptySet(); }
}
