/*
 * Exposes a GET endpoint that runs InvoiceRequest.getOutlookInvoices and reports success once that
 * call returns without throwing.
 */
package net.pribeno.endeavour60.services.resources;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import net.pribeno.endeavour60.forms.InvoiceRequest;

@Path("/GetOutlookInvoices")
public class GetOutlookInvoices {
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public StatusResponse get() {
		InvoiceRequest.getOutlookInvoices();
		return StatusResponse.success();
	}
}
