/*
 * Serves the OtherOrganizations view at /org/organizations/other with OrganizationEntry rows,
 * taking all of its endpoints from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.OrganizationEntry;
import net.pribeno.endeavour60.views.orgdb.OtherOrganizations;

@Path("/org/organizations/other")
public class OtherOrganizationsResource extends BaseViewResource<OtherOrganizations, OrganizationEntry> {

}
