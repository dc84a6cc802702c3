/*
 * Serves GET /projects/projectInfo, turning a required, non-empty projectNo query value into a
 * freshly loaded ProjectInfo that is returned as JSON.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.eclipse.jdt.annotation.NonNull;

/**
 * REST access into information on a project.
 */
@Path("/projects/projectInfo")
public class ProjectInfoResource {

	/**
	 * Get Information for a project parameterised by the project No.
	 */
	@GET
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Project Profile")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get information about a project",
		description = "Get information about a project")
	public ProjectInfo get(
		@QueryParam("projectNo")
		@Parameter(description="The project", required = true, example="1917-026")
		@NotEmpty @NonNull String projectNo)
	{
		// A new ProjectInfo is built for each request and not kept, so each call reflects the
		// current cache contents; for example, ?projectNo=1917-026 loads that project's name,
		// directories, team, areas and cost codes.
		return new ProjectInfo(projectNo);
	}
}
