/*
 * Exposes the ProjectionsByCompany view at /pmprojections/byCompany, with all endpoint behaviour
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.pmprojectionsdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.pmprojectionsdb.ProjectionsByCompany;

@Path("/pmprojections/byCompany")
public class ProjectionsByCompanyResource extends BaseViewResource<ProjectionsByCompany, ProjectionsByCompany.ProjectionsByCompanyEntry> {

}
