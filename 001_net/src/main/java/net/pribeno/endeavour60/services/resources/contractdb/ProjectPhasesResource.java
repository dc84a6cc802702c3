/*
 * Publishes the ProjectPhases view at this path; all behaviour comes from BaseViewResource, typed
 * by the view and its ProjectPhaseEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.ProjectPhases;

@Path("/contracts/projectPhaseList")
public class ProjectPhasesResource
	extends BaseViewResource<ProjectPhases, ProjectPhases.ProjectPhaseEntry> {

}
