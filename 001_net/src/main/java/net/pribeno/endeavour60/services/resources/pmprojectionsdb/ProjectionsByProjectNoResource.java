/*
 * Exposes the ProjectionsByProjectNo view at /pmprojections/byProjectNo through BaseViewResource,
 * typing its rows with the by-company entry class.
 */
package net.pribeno.endeavour60.services.resources.pmprojectionsdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.pmprojectionsdb.ProjectionsByCompany;
import net.pribeno.endeavour60.views.pmprojectionsdb.ProjectionsByProjectNo;

@Path("/pmprojections/byProjectNo")
public class ProjectionsByProjectNoResource extends BaseViewResource<ProjectionsByProjectNo, ProjectionsByCompany.ProjectionsByCompanyEntry> {

}
