/*
 * Exposes the Suppliers view of organization entries at /org/suppliers; every endpoint is
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.Suppliers;

@Path( "/org/suppliers" )
public class SuppliersResource extends BaseViewResource<Suppliers, OrganizationEntry> {}
