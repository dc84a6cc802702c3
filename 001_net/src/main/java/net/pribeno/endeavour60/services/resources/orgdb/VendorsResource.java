/*
 * Exposes the Vendors view at /org/vendors; every endpoint is inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.Vendors;

@Path( "/org/vendors" )
public class VendorsResource extends BaseViewResource<Vendors, Vendors.VendorEntry> {}
