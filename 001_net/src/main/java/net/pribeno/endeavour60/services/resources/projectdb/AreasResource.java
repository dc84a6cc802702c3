/*
 * Serves the area names of one project as select-widget items: the names come from the shared
 * project cache, are wrapped as Select2Item entries, and are then narrowed by an optional search
 * text before being returned as JSON.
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

import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.projectdb.Areas;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/areas")
public class AreasResource extends BaseViewResource<Areas, Areas.AreaEntry> {
	@Path("/select2")
	@GET
	@Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Project Area") })
	@Produces(MediaType.APPLICATION_JSON)
	@Operation(summary = "Get a list of areas suitable for a select widget", description = "Get a list of areas suitable for a select widget")
	public List<Select2Item> getAreaList(
			@QueryParam("projectNo") @Parameter(description = "The project to get the area list from", required=true, example="1917-026") @NotEmpty @NonNull String projectNo,
			@QueryParam("search") @Parameter(description = "A search string to filter the results on", example = "Lorem Ipsum") String searchParam) {
		// Area names are read from the shared project cache by project number, not from the
		// request.
		List<String> areaList = ProjectCache.getProjectCache().getAreaNamesByNo(projectNo);
		List<Select2Item> results = Select2Item.createListFromText(areaList);
		// With no search text the full list is returned unfiltered; otherwise an item is kept when
		// its text contains the search text in any case, so areas Main and Roof with search "ma"
		// yield only Main.
		if (EndeavourStrings.isEmpty(searchParam)) {
			return results;
		} else {
			return results.stream()
					.filter(item -> EndeavourStrings.containsIgnoreCase(item.getText(), searchParam))
					.collect(Collectors.toList());
		}
	}
}
