/*
 * Exposes the ProjectTeams view at /org/projectTeamList, relying entirely on BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.orgdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.orgdb.ProjectTeams;

@Path("/org/projectTeamList")
public class ProjectTeamsResource extends BaseViewResource<ProjectTeams, ProjectTeams.ProjectTeamEntry> {}
