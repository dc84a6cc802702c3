package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.ContractDirectory;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;

/**
 * Provides resource functionality for the Contract Directory view and related
 * functionality.
 * 
 *
 */
@Path("/org/contractDirectory")
public class ContractDirectoryResource extends BaseViewResource<ContractDirectory, OrganizationEntry> {

}
