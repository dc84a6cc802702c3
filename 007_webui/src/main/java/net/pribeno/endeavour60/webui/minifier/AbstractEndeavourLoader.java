/*
 * Holds the library namespace names that subclasses share; the first entry, endeavour-6.0, is also
 * exposed as the current namespace.
 */
package net.pribeno.endeavour60.webui.minifier;

import net.pribeno.endeavour60.xsp.minifier.ResourceProvider;

public abstract class AbstractEndeavourLoader extends ResourceProvider {
	
	public static final String[] LIBRARY_RESOURCE_NAMESPACES = {"endeavour-6.0", "endeavour-6.0-plans", "responsive", "swagger"};
	public static final String CURRENT_RESOURCE_NAMESPACE = LIBRARY_RESOURCE_NAMESPACES[0];
	
}
