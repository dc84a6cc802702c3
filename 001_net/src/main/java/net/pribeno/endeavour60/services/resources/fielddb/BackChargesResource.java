package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.BackCharges;

/**
 * RESTful resource that accesses BackCharges data within an CMS database
 */
@Path("/fieldAcct/backChargeList")
public class BackChargesResource extends BaseViewResource<BackCharges, BackCharges.BackChargeEntry> { }
