/*
 * Serves the reporting application's resource classes as a library, naming data sets relative to
 * the ReportingApplication package and prefixing their paths with /endeavourreporting60.
 */
package net.pribeno.endeavour60.reportingservices.resources.birt;

import jakarta.ws.rs.Path;

import java.util.Objects;

import net.pribeno.endeavour60.reportingservices.ReportingApplication;

@Path("birt/reporting.rptlibrary")
public class ReportingPojoLibraryResource extends AbstractPojoLibraryResource {
	
	@Override
	protected Iterable<Class<?>> getResourceClasses() {
		return ReportingApplication.getResourceClasses();
	}
	
	@Override
	protected String getBasePackageName() {
		return Objects.requireNonNull(ReportingApplication.class.getPackage()).getName();
	}
	
	@Override
	protected String getBasePath() {
		return "/endeavourreporting60";
	}
}
