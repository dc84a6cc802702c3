/*
 * Exposes one GET endpoint that returns, as JSON, whatever the injected view-query bean's
 * getCounts reports, with no parameters or processing of its own.
 */
package net.pribeno.endeavour60.services.resources.diag;

import jakarta.inject.Inject;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.diag.ViewQueryBean;

@Path("/diag/complexColumnFilterCounts")
public class ComplexColumnFilterCountsResource {

	@Inject
	private ViewQueryBean viewQueryBean;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Object get() {
		return viewQueryBean.getCounts();
	}

}
