/*
 * Publishes the UserProjects view at /projects/userProjectList, with all request handling
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.UserProjects;

@Path("/projects/userProjectList")
public class UserProjectsResource extends BaseViewResource<UserProjects, UserProjects.UserProjectEntry> {
}
