/*
 * Serves the OrganizationsByStatus view at /org/organizations/byStatus, inheriting every endpoint
 * from BaseViewResource, with OrganizationStatusEntry as its row type.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.OrganizationsByStatus;

@Path("/org/organizations/byStatus")
public class OrganizationsByStatusResource extends BaseViewResource<OrganizationsByStatus, OrganizationsByStatus.OrganizationStatusEntry> {

}
