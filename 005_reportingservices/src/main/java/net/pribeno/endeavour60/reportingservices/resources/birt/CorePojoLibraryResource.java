/*
 * Serves the core service resources, with view resources left out, as a library in which data-set
 * names are relative to the ApiRootResource package and paths start at /endeavourservices60.
 */
package net.pribeno.endeavour60.reportingservices.resources.birt;

import jakarta.ws.rs.Path;

import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.resources.ApiRootResource;
import net.pribeno.endeavour60.services.util.ResourceUtils;

@Path("birt/endeavourObjects.rptlibrary")
public class CorePojoLibraryResource extends AbstractPojoLibraryResource {

	@Override
	protected Iterable<Class<?>> getResourceClasses() {
		// The raw cast lets the Set of classes be returned as the Iterable<Class<?>> that the base
		// class expects.
		return (Iterable) ResourceUtils.getResourceClasses().stream()
				.filter(clazz -> !BaseViewResource.class.isAssignableFrom(clazz))
				.distinct()
				.collect(Collectors.toSet());
	}

	@Override
	protected String getBasePackageName() {
		return Objects.requireNonNull(ApiRootResource.class.getPackage()).getName();
	}

	@Override
	protected String getBasePath() {
		return "/endeavourservices60";
	}
}
