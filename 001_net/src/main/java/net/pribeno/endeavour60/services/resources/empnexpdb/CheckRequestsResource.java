/*
 * Exposes the `CheckRequests` view and its entries at `/employees/checkRequestList`, with all
 * endpoints inherited from `BaseViewResource`.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CheckRequests;

@Path("/employees/checkRequestList")
public class CheckRequestsResource extends BaseViewResource<CheckRequests, CheckRequests.CheckRequestEntry> {

}
