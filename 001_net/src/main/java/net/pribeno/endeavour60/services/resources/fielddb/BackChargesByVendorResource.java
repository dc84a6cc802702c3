package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.BackChargesByVendor;

/**
 * RESTful resources that accesses BackCharges by Vendor data within an CMS
 * database
 */
@Path("/fieldAcct/backChargeList/byVendor")
public class BackChargesByVendorResource extends BaseViewResource<BackChargesByVendor, BackChargesByVendor.BackChargeEntry> { }
