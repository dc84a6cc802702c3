package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.Clients;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;

/**
 * Provides resource functionality for the Clients view and related
 * functionality.
 * 
 */
@Path("/org/clients")
public class ClientsResource extends BaseViewResource<Clients, OrganizationEntry> {

}
