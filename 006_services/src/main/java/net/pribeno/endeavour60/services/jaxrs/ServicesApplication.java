/*
 * Registers the full services application: the base providers first, then every resource class
 * from ResourceUtils, then the OpenAPI resource.
 */
package net.pribeno.endeavour60.services.jaxrs;

import java.util.LinkedHashSet;
import java.util.Set;

import net.pribeno.endeavour60.services.resources.OpenApiResource;
import net.pribeno.endeavour60.services.util.ResourceUtils;

public class ServicesApplication extends AbstractEndeavourApplication {
	@Override
	public Set<Class<?>> getClasses() {
		// Copying into a new LinkedHashSet leaves the parent's set unchanged and keeps the filters
		// ahead of the resources, while any class listed twice stays at its first position.
		Set<Class<?>> result = new LinkedHashSet<>(super.getClasses());
		result.addAll(ResourceUtils.getResourceClasses());
		result.add(OpenApiResource.class);
		return result;
	}
}
