/*
 * Publishes the exception items view at this path; all behaviour comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.ExceptionItems;

@Path("/employees/exceptionItemsList")
public class ExceptionItemsResource extends BaseViewResource<ExceptionItems, ExceptionItems.ExceptionEntry> {
	
}
