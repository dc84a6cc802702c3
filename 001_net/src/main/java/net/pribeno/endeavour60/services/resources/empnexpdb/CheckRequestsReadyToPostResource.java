/*
 * Exposes the `CheckRequestsReadyToPost` view at `/employees/checkRequestListReadyToPost`, listing
 * entries of the shared `CheckRequestEntry` type; `BaseViewResource` supplies all the behaviour.
 */
package net.pribeno.endeavour60.services.resources.empnexpdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.empexpdb.CheckRequests;
import net.pribeno.endeavour60.views.empexpdb.CheckRequestsReadyToPost;

@Path("/employees/checkRequestListReadyToPost")
public class CheckRequestsReadyToPostResource extends BaseViewResource<CheckRequestsReadyToPost, CheckRequests.CheckRequestEntry> {

}
