package net.pribeno.endeavour60.services;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Request;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.pribeno.endeavour60.services.annotations.StandardResourceList;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.util.json.EndeavourJson;
import net.pribeno.endeavour60.views.OutputType;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Base resource for services.
 *
 * This has default implementations of methods but can be overridden.
 * <p>
 * Any add'l methods should be tagged with {@link Operation} which creates
 * the description in Swagger UI.
 * </p>
 * <p>
 * Methods that use request parameters should add an {@link ApiResponse}
 * tag to describe which request parameters should be pass in for this method.
 * </p>
 */
public abstract class BaseResource {

	/**
	 * Thread local formatter for dates to be used in formatting date filter values.
	 * Used by subclasses.
	 */
	protected static final ThreadLocal<DateFormat>	ISO_DATE_FORMAT	= ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd")); //$NON-NLS-1$

	/**
	 * UriInfo gets injected here.  Use this to access request parameters.
	 */
	@Context
	protected UriInfo								uriInfo;

	/**
	 * HttpHeaders gets injected here.  Use this to access headers of the request.
	 */
	@Context
	protected HttpHeaders							headers;

	/**
	 * Request gets injected here.  Use this methods on this to create cache, etag headers.
	 */
	@Context
	protected Request								request;

	/**
	 * Returns a map of the fields and the possible values for each.
	 *
	 * @param category The primary field category.
	 * @param fieldNames The fields to get values for.
	 * @param filterList The filter string, this is the same where the view is filtered by
	 * @param query The query for view
	 * @param queryOptions The query options for view
	 * @param search The value that must be in the options
	 * @return The filter values, in a map of field names vs list of values.  The latter of which should be sorted.
	 */
	public abstract Map<String, List<Object>> getFilterOptions(String category, Collection<String> fieldNames, String filterList, String query, String queryOptions, String search);

	/**
	 * Returns a map of the fields and the possible values for each.
	 *
	 * @param category The primary field category.
	 * @param fieldNames The fields to get values for.
	 * @param filterList The filter string, this is the same where the view is filtered by
	 * @param search The value that must be in the options
	 * @return The filter values, in a map of field names vs list of values.  The latter of which should be sorted.
	 */
	public Map<String, List<Object>> getFilterOptions(String category, Collection<String> fieldNames, String filterList, String search) {
		// Passes null for query and query options, so subclasses must treat both as absent rather
		// than empty.
		return getFilterOptions(category, fieldNames, filterList, null, null, search);
	}

	/**
	 * Returns the html version of the data.
	 * @param paramList List of request parameters
	 */
	public abstract Response toBrowser(UriInfo uriInfo, HttpHeaders headers, MultivaluedMap<String, String> paramList);

	/**
	 * Default get method. Customize by overriding with the appropriate annotations.
	 * To override the actual method, call super.get(...).
	 * To just override the Swagger definition, annotate the subclassed definition
	 * with the appropriate tags.
	 *
	 * @return A JSON list of documents.
	 * @throws Exception If anything goes wrong
	 */
	@SuppressWarnings("nls")
	@GET
	@StandardResourceList
	@ApiResponse(description = "A list of view entry objects")
	@Operation(summary = "Get a list of data, typically for a view.", description = "Get a list of data, typically for a view.")
	@Produces({ "application/json", "application/octet-stream" })
	public Response get(@QueryParam("projectNo") @Parameter(description = "ProjectNo for this search, exclusive with category", example = "1917-026") String projectNo,
			@QueryParam("category") @Parameter(description = "Category for this search, exclusive with projectNo", example = "1917-026") String category,
			@QueryParam("filters") @Parameter(description = "Filters for this search, column:=value delimited with ~", example = "type:=Action~used:=true") String filters,
			@QueryParam("outputType") @Parameter(description = "The output type, defaults to JSON and exlusive with output", example = "JSON", schema = @Schema(defaultValue = "JSON", implementation = OutputType.class)) String outputType,
			@QueryParam("output") @Parameter(description = "The output type, defaults to JSON and exlusive with outputType", example = "JSON") String output,
			@QueryParam("simpleSearch") @Parameter(description = "A simple search on values in columns", example = "Concrete") String simpleSearch,
			@QueryParam("simpleSearchFields") @Parameter(description = "The columns to perform a simple search on", example = "type,description") String simpleSearchFields,
			@QueryParam("query") @Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.", example = "FIELD description=\"Required\"") String query,
			@QueryParam("options") @Parameter(description = "Options for the full text search, documentation currently not available", example = "") String options,
			@QueryParam("totalFields") @Parameter(description = "The numeric columns on which to calculate totals for", example = "amount,total") String totalFields,
			@QueryParam("toggledRows") @Parameter(description = "A list of row positions to toggle open for categorized views", example = "1.1,1.2") String toggledRows,
			@QueryParam("collapseByDefault") @Parameter(description = "For a categorized view is the view collapsed by default, true or false", example = "false") String collapseByDefault
	) throws Exception {
		// The named query parameters exist only to document the API; the actual values are read
		// again from uriInfo, so a new parameter only needs to be read by toBrowser.
		return toBrowser(uriInfo, headers, uriInfo.getQueryParameters());
	}

	/**
	 * Form-field model used only for the Swagger description of the POST body; post() reads the
	 * raw form map and never binds this class.
	 */
	public static class ViewPostParameters {
		@FormParam("projectNo")
		@Schema(description = "ProjectNo for this search, exclusive with category", example = "1917-026")
		public String projectNo;

		@FormParam("category")
		@Schema(description = "Category for this search, exclusive with projectNo", example = "1917-026")
		public String		category;

		@FormParam("filters")
		@Schema(description = "Filters for this search, column:=value delimited with ~", example = "type:=Action~used:=true")
		public String		filters;

		/**
		 * Typed as OutputType here but as a String in get(), so the documented schema differs
		 * between GET and POST.
		 */
		@FormParam("outputType")
		@Schema(description = "The output type, defaults to JSON and exlusive with output", defaultValue = "JSON")
		public OutputType	outputType;

		@FormParam("output")
		@Schema(description = "The output type, defaults to JSON and exlusive with outputType", example = "JSON")
		public String		output;

		@FormParam("simpleSearch")
		@Schema(description = "A simple search on values in columns", example = "Concrete")
		public String		simpleSearch;

		@FormParam("simpleSearchFields")
		@Schema(description = "The columns to perform a simple search on", example = "type,description")
		public String		simpleSearchFields;

		@FormParam("query")
		@Schema(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.", example = "FIELD description=\"Required\"")
		public String		query;

		@FormParam("options")
		@Schema(description = "Options for the full text search, documentation currently not available", example = "")
		public String		options;

		@FormParam("totalFields")
		@Schema(description = "The numeric columns on which to calculate totals for", example = "amount,total")
		public String		totalFields;

		@FormParam("toggledRows")
		@Schema(description = "A list of row positions to toggle open for categorized views", example = "1.1,1.2")
		public String		toggledRows;

		@FormParam("collapseByDefault")
		@Schema(description = "For a categorized view is the view collapsed by default, true or false", example = "false")
		public String collapseByDefault;
	}

	/**
	 * Convenience POST method for the GET method.  The parameters to this method
	 * are the same as {@link #get}.
	 *
	 * <p>Any additional POST interface should be tagged with {@link RequestBody}
	 * to describe how to post the data.
	 * </p>
	 */
	@SuppressWarnings("nls")
	@POST
	@StandardResourceList
	@Operation(summary = "Get a list of data, typically for a view.", description = "Get a list of data, typically for a view.",
		requestBody = @RequestBody(content = @Content(schema = @Schema(implementation = ViewPostParameters.class)))
	)
	@ApiResponse(description = "A list of view entry objects")
	@Produces({ "application/json", "application/octet-stream" })
	@Consumes({ MediaType.APPLICATION_FORM_URLENCODED, MediaType.MULTIPART_FORM_DATA })
	public Response post(MultivaluedMap<String, String> paramList) throws Exception {
		// Form values arrive already decoded by the framework and are handed to the same toBrowser
		// path as get(), so both verbs see plain values.
		return toBrowser(uriInfo, headers, paramList);
	}

	/**
	 * Returns filter options via a JSON response, see /filterOptions of Swagger UI.
	 * @param filterColumnNames The names of the columns to fetch the possible values for.
	 * @return The JSON filter options, see {@link #getFilterOptions(String, Collection, String, String)}.
	 * @throws IOException
	 */
	@SuppressWarnings("nls")
	@Path("/filterOptions")
	@GET
	@ApiResponse(description = "Returns a map of a list of values for filters keyed by the column name.")
	@Operation(summary = "Gets data of requested columns.", description = "Gets data of requested columns.")
	@Produces("application/json")
	public Response getFilterOptions(@QueryParam("filterColumns")
	@Parameter(description = "The column names to get the filter data for")
	@NonNull @NotEmpty String filterColumnNames,
			@QueryParam("filters") @Parameter(description = "The filters currently in use") String filters,
			@QueryParam("search") @Parameter(description = "The search currently in use") String search
	) throws IOException {
		// The class argument is null here, whereas the override in BaseViewResource passes
		// getClass().
		ServiceRequestInfo<?> requestInfo = ServiceRequestInfo.fromRequestInfo(null, uriInfo, headers);
		// Splits on commas without trimming, so "a, b" asks for the field " b". A null
		// filterColumns value throws NullPointerException before any lookup.
		List<String> fieldNames = Arrays.asList(filterColumnNames.split(","));
		String json = EndeavourJson.toJson(getFilterOptions(requestInfo.getCategory(), fieldNames, filters, search));
		return Response.ok(json).build();
	}

}
