/*
 * Exposes the VendorsByCategory view at /org/vendors/byCategory, with rows typed as VendorEntry
 * and all behavior inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.Vendors;
import net.pribeno.endeavour60.views.orgdb.VendorsByCategory;

@Path( "/org/vendors/byCategory" )
public class VendorsByCategoryResource extends BaseViewResource<VendorsByCategory, Vendors.VendorEntry> {}
