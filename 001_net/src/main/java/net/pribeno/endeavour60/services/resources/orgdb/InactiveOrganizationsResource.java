/*
 * Exposes the inactive organizations view at /org/organizations/inactive, with its behaviour
 * coming from BaseViewResource typed to InactiveOrgEntry.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.InactiveOrganizations;

@Path("/org/organizations/inactive")
public class InactiveOrganizationsResource extends BaseViewResource<InactiveOrganizations, InactiveOrganizations.InactiveOrgEntry> {
}
