/*
 * Exposes the `CheckRequestsPending` view of check request entries at
 * `/employees/checkRequestListPending`; `BaseViewResource` supplies all the behaviour.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CheckRequests;
import net.pribeno.endeavour60.views.empexpdb.CheckRequestsPending;

@Path("/employees/checkRequestListPending")
public class CheckRequestsPendingResource extends BaseViewResource<CheckRequestsPending, CheckRequests.CheckRequestEntry> {

}
