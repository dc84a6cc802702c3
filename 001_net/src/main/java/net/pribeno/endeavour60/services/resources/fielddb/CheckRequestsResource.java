package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.CheckRequests;

/**
 * RESTful resource that accesses CheckRequests data within an CMS database
 */
@Path("/fieldAcct/checkRequestList")
public class CheckRequestsResource extends BaseViewResource<CheckRequests, CheckRequests.CheckRequestEntry> { }
