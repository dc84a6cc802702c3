package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.CheckRequestsByVendor;

/**
 * RESTful resources that accesses CheckRequests by Vendor data within an CMS
 * database
 */
@Path("/fieldAcct/checkRequestList/byVendor")
public class CheckRequestsByVendorResource extends BaseViewResource<CheckRequestsByVendor, CheckRequestsByVendor.CheckRequestByVendorEntry> { }
