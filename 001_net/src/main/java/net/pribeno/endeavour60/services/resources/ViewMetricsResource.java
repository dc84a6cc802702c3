/*
 * Exposes the injected ViewMetricsBean at metrics/view by returning the bean itself, which the
 * JSON provider then serializes as the response.
 */
package net.pribeno.endeavour60.services.resources;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;

import net.pribeno.endeavour60.beans.ViewMetricsBean;

/**
 * REST service that provides view statistics.
 */
@Path("metrics/view")
public class ViewMetricsResource {
	@Inject
	private ViewMetricsBean bean;

	@GET
	@Produces("application/json")
	public ViewMetricsBean get() {
		return bean;
	}
}
