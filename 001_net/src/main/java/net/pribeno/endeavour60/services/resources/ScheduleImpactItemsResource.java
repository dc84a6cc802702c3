/*
 * Publishes the schedule impact view as a list endpoint by extending BaseViewResource with the
 * ScheduleImpactItems view and its entry type. The single get method declares this path's query
 * parameters and its OpenAPI metadata. Filtering, searching, totals and output formatting are all
 * delegated to the inherited toBrowser, which receives the raw query parameter map.
 */
package net.pribeno.endeavour60.services.resources;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.annotations.StandardResourceList;
import net.pribeno.endeavour60.views.ScheduleImpactItems;

@Path("/scheduleImpactList")
public class ScheduleImpactItemsResource extends BaseViewResource<ScheduleImpactItems, ScheduleImpactItems.ScheduleImpactEntry> {

	/**
	 * Overrides the base get so this path carries its own tag, summary and response schema.
	 * category is kept as a hidden, documented alternative to projectNo.
	 */
	@Override
	@GET
	@Tag(name = "Form: Schedule")
	@StandardResourceList
	@Produces({ MediaType.APPLICATION_JSON })
	@Operation(summary = "Get a list of items that impact the schedule of a project.", description = "Get a list of items that impact the schedule of a project.")
	@ApiResponse(description = "An array of schedule impact items", content = @Content(mediaType = MediaType.APPLICATION_JSON, array = @ArraySchema(schema = @Schema(implementation = ScheduleImpactItems.ScheduleImpactEntry.class))))
	public Response get(@QueryParam("projectNo") @Parameter(description = "Show items for this project") final String projectNo, @QueryParam("category") @Parameter(description = "Use projectNo instead", hidden = true) final String category, @QueryParam("filters") @Parameter(description = "Filters for this search, column:=value delimited with ~") final String filters, @QueryParam("outputType") @Parameter(description = "The output type, defaults to JSON and exlusive with output") final String outputType, @QueryParam("output") @Parameter(description = "The output type, defaults to JSON and exlusive with outputType") final String output, @QueryParam("simpleSearch") @Parameter(description = "A simple search on values in columns") final String simpleSearch, @QueryParam("simpleSearchFields") @Parameter(description = "The columns to perform a simple search on") final String simpleSearchFields, @QueryParam("query") @Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.") final String query, @QueryParam("options") @Parameter(description = "Options for the full text search, documentation currently not available") final String options, @QueryParam("totalFields") @Parameter(description = "The numeric columns on which to calculate totals for") final String totalFields, @QueryParam("toggledRows") @Parameter(description = "A list of row positions to toggle open for categorized views") final String toggledRows, @QueryParam("collapseByDefault") @Parameter(description = "For a categorized view is the view collapsed by default, true or false") final String collapseByDefault)
			throws Exception {
		// None of the bound parameters is read here. uriInfo and headers are inherited fields, and
		// uriInfo.getQueryParameters() passes every query parameter to toBrowser, including
		// undeclared ones. Adding or renaming a parameter above therefore changes only the
		// documented signature, not what toBrowser receives.
		return toBrowser(uriInfo, headers, uriInfo.getQueryParameters());
	}

}
