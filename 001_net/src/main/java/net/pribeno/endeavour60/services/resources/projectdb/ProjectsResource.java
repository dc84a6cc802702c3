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

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import net.pribeno.endeavour60.cache.Area;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.cache.UserProjectList;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;

import org.eclipse.jdt.annotation.NonNull;

/**
 * REST resource providing a projects list.
 *
 */
@Path("/projects/projectList")
public class ProjectsResource {

	/** The JSON compatible object for the get projects request */
	@Data
	public static class SimpleProject {

		private String name;
		private String number;
		private String unid;
		
		/**
		 * The display name combines number and name, e.g. number "1917-026" and name "Depot" give
		 * "1917-026 - Depot".
		 */
		public static SimpleProject create(Project project) {
			SimpleProject result = new SimpleProject();
			result.setName(project.getNo() + " - " + project.getName());
			result.setNumber(project.getNo());
			result.setUnid(project.getUnid());
			return result;
		}
	}
	
	/**
	 * Get a list of projects
	 * @param listType the type of list. Pass blank or 'All' to get all projects
	 *                 otherwise a list of projects relevant to the current user
	 *                 is returned.
	 * @return the list of projects.
	 */
	@GET
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Project Profile")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Get a list of projects",
		description="Get a list of projects")
	public List<SimpleProject> get(
		@QueryParam("listType")
		@Parameter(description = "If the type is blank or 'All' then return all projects otherwise return projects for the current user", example = "All")
		String listType)
	{
		List<Project> projectList;
		// A blank list type, or "all" in any letter case, returns every current project. Any other
		// value, including unrecognised ones, returns the current user's projects.
		if (EndeavourStrings.isEmpty(listType) || "all".equalsIgnoreCase(listType)) {
			// get all projects
			projectList =  ProjectCache.getProjectCache().getCurrentProjectList();
		} else {
			// get the list of project for the current user
			projectList = UserProjectList.getUserProjectList().getMyProjectList();
		}
		return projectList.stream().map(SimpleProject::create).collect(Collectors.toList());
	}

	@GET
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Project Area")})
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/areas")
	@Operation(summary="Get a list of areas for a project",
		description="Get a list of areas for a project")
	public List<Area> getAreas(
		@QueryParam("projectNo")
		@Parameter(description="The project", required = true , example="1917-026")
		@NotEmpty @NonNull String projectNo)
	{
		return ProjectCache.getProjectCache().getAreaListByNo(projectNo);
	}
	
	/**
	 * Return a list of projects for the current user suitable for a select widget
	 * @param searchParam Lookup title or DocID
	 * @return A list of simple options for a select widget
	 */
	@GET
	@Path("/select2")
	@Tags(value = {@Tag(name="Database: Projects"), @Tag(name="Form: Project Profile")})
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary="Return a list of projects for the current user suitable for a select widget",
		description="Return a list of projects for the current user suitable for a select widget")
	public List<Select2Item> getProjectSelect(
	    @QueryParam("search") @Parameter(description="A search string or DocID to filter on") String searchParam)
	{
		// Only the current user's projects are offered here, whatever the search says. Without a
		// search string the full list is returned unfiltered.
		List<Select2Item>result = Select2Item.createList(UserProjectList.getUserProjectList().getMyProjectSelectList());
		if (EndeavourStrings.isNotEmpty(searchParam)) {
			// An item matches when its id equals the search exactly (case-sensitive), or when its
			// text contains the search ignoring case.
			return result.stream().filter(item -> item.getId().equals(searchParam) ||
				EndeavourStrings.containsIgnoreCase(item.getText(), searchParam)).collect(Collectors.toList());
		} else {
			return result;
		}
	}
}
