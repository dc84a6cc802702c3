package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ProjectProfiles;

/** REST View resource pointing to the project profiles view */
@Path("/projects/projectProfileList")
public class ProjectProfilesResource
        extends BaseViewResource<ProjectProfiles, ProjectProfiles.ProjectProfileEntry>
{
}
