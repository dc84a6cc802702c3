/*
 * Serves the list of print templates for a form at /printTemplates/printFormList from the
 * ReportsByForm view. It overrides the inherited get only to describe its query parameters for the
 * API documentation, such as category being the database key joined with the form name. Processing
 * goes through toBrowser with the full query map.
 */
package net.pribeno.endeavour60.services.resources.printdb;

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
import net.pribeno.endeavour60.views.printdb.ReportsByForm;

@Path("/printTemplates/printFormList")
public class ReportsByFormResource extends BaseViewResource<ReportsByForm, ReportsByForm.ReportEntry> {

    /**
     * Every declared parameter is unused in the body, and the raw query parameter map is passed to
     * toBrowser. The annotations therefore only shape the API docs, and any parameter a caller
     * sends, declared or not, reaches toBrowser unchanged.
     */
    @Override
    @GET
    @Tag(name = "Form: Reporting")
    @StandardResourceList
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of print templates for a form.", description = "Get a list of print templates for a form.")
    @ApiResponse(description = "An array of announcements", content = @Content(mediaType = MediaType.APPLICATION_JSON, array = @ArraySchema(schema = @Schema(implementation = ReportsByForm.ReportEntry.class))))
    public Response get(
			@QueryParam("projectNo") @Parameter(description = "Not Used",hidden=true) String projectNo,
			@QueryParam("category") @Parameter(description = "The concatenation of the database key and the document form",
					example="ProjectDBRFI") String category,
			@QueryParam("filters") @Parameter(description = "Filters for this search, column:=value delimited with ~") String filters,
			@QueryParam("outputType") @Parameter(description = "The output type, defaults to JSON and exlusive with output") String outputType,
			@QueryParam("output") @Parameter(description = "The output type, defaults to JSON and exlusive with outputType") String output,
			@QueryParam("simpleSearch") @Parameter(description = "A simple search on values in columns") String simpleSearch,
			@QueryParam("simpleSearchFields") @Parameter(description = "The columns to perform a simple search on") String simpleSearchFields,
			@QueryParam("query") @Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.") String query,
			@QueryParam("options") @Parameter(description = "Options for the full text search, documentation currently not available") String options,
			@QueryParam("totalFields") @Parameter(description = "Not Used", hidden=true) String totalFields,
			@QueryParam("toggledRows") @Parameter(description = "Not Used", hidden=true) String toggledRows,
			@QueryParam("collapseByDefault") @Parameter(description = "Not Used", hidden=true) String collapseByDefault

			) throws Exception {
		// uriInfo and headers are not parameters of this method; they are inherited request
		// context members of BaseViewResource.
		return toBrowser(uriInfo, headers, uriInfo.getQueryParameters());
	}
}
