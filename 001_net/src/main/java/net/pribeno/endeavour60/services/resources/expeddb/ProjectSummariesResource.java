package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ProjectSummaries;

/**
 * Service resource for the list of Expediting project summaries
 *
 */
@Path("/expediting/projectSummaryList")
public class ProjectSummariesResource
   extends BaseViewResource<ProjectSummaries,ProjectSummaries.ProjectSummaryEntry> {

}
