/*
 * Serves JSON listings of report entries from the Reports view. The get, getReports and getForms
 * endpoints each build a Reports view object, apply the filters parsed from the request, and
 * render the result through toBrowser using the same request info. getReports and getForms also
 * pin the "type" column to "List" or "Form". The select2 endpoint instead walks the whole view in
 * memory. It keeps only "List" reports whose comma-separated role list contains the current user's
 * role, and groups them by a translated database label. Each call builds its own view object and
 * request info, so no per-request state is kept between calls.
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

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Group;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.printdb.Reports;
import net.pribeno.endeavour60.views.printdb.Reports.ReportEntry;

/**
 * Binds the Reports view and its entry type to BaseViewResource; uriInfo and headers, which are
 * not declared in this class, come from that base class.
 */
@Path("/printTemplates/reportList")
public class ReportsResource extends BaseViewResource<Reports, Reports.ReportEntry> {
  
  @Override
  @GET @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "Form: Reporting")
  @Operation(summary = "Get a list of reports.", description = "Get a list of reports.")
  @ApiResponse(
      description = "An array of report objects",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = Reports.ReportEntry.class))
          )
  )
  public Response get(
      @QueryParam("projectNo") @Parameter(description = "ProjectNo for this search, exclusive with category") String projectNo,
      @QueryParam("category") @Parameter(description = "Category for this search, exclusive with projectNo") String category,
      @QueryParam("filters") @Parameter(description = "Filters for this search, column:=value delimited with ~") String filters,
      @QueryParam("outputType") @Parameter(description = "The output type, defaults to JSON and exlusive with output") String outputType,
      @QueryParam("output") @Parameter(description = "The output type, defaults to JSON and exlusive with outputType") String output,
      @QueryParam("simpleSearch") @Parameter(description = "A simple search on values in columns") String simpleSearch,
      @QueryParam("simpleSearchFields") @Parameter(description = "The columns to perform a simple search on") String simpleSearchFields,
      @QueryParam("query") @Parameter(description = "Execute a full text search on this view with the given query.  The database must be full text indexed.") String query,
      @QueryParam("options") @Parameter(description = "Options for the full text search, documentation currently not available") String options,
      @QueryParam("totalFields") @Parameter(description = "The numeric columns on which to calculate totals for") String totalFields,
      @QueryParam("toggledRows") @Parameter(description = "A list of row positions to toggle open for categorized views") String toggledRows,
      @QueryParam("collapseByDefault") @Parameter(description = "For a categorized view is the view collapsed by default, true or false") String collapseByDefault
      ) throws Exception {
    // The request's filter list must be parsed onto the view before toBrowser renders it, so the
    // response reflects the caller's filters.
    Reports itemList = ServicesUtil.getViewObject(Reports.class);
    ServiceRequestInfo<ReportEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    itemList.parseParamFilters(requestInfo.getFilterList());
    
    return itemList.toBrowser(requestInfo);
  }
  
  /**
   * Same flow as get, but the listing is limited to reports whose type is "List".
   */
  @GET
  @Path("/reports")
  @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "Form: Reporting")
  @Operation(summary = "Get a list of reports for lists.", description = "Get a list of reports for lists.")
  @ApiResponse(
      description = "An array of report objects",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = Reports.ReportEntry.class))
          )
  )
  public Response getReports() throws SecurityException, NoSuchMethodException,
  IllegalArgumentException, InstantiationException,
  IllegalAccessException, InvocationTargetException {
    ServiceRequestInfo<ReportEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    Reports itemList = ServicesUtil.getViewObject(Reports.class);
    itemList.parseParamFilters(requestInfo.getFilterList());
    // Added after the request's own filters are parsed, so the "List" type filter sits on top of
    // whatever the caller sent.
    itemList.addFilter("type", "List");
    
    return itemList.toBrowser(requestInfo);
  }
  
  /**
   * Returns the groups directly for serialization instead of a Response. The optional search
   * parameter narrows items by their display text.
   */
  @Path("/reports/select2")
  @Tag(name = "Form: Reporting")
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of reports for a select widget.", description = "Get a list of reports for a select widget.")
  @ApiResponse(
      description = "An array of Select2-friendly reports",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = Select2Group.class))
          )
  )
  public List<Select2Group> getReportsSelect2(
      @QueryParam("search") String searchParam
  ) throws SecurityException, NoSuchMethodException,
  IllegalArgumentException, InstantiationException,
  IllegalAccessException, InvocationTargetException {
    // Select2Group.updateList returns the list to keep using, so results is reassigned on every
    // add rather than mutated in place.
    List<Select2Group> results = new ArrayList<>();
    // Compared exactly, case included, against each trimmed entry of a report's role list.
    String userRole = UserInfo.getUserInfo().getRole();
    // An empty or missing search term means no text filtering, so every permitted "List" report is
    // returned.
    boolean search = EndeavourStrings.isNotEmpty(searchParam);
    final var translation = Translation.getTranslation();
    // The whole view is loaded and filtered in this loop; view filters are not used for this
    // endpoint.
    Reports reportList = ServicesUtil.getViewObject(Reports.class);
    for (ReportEntry report : reportList.getData()) {
      // The constant is on the left, so a report with a null type is skipped rather than failing.
      if (!"List".equals(report.getType())) {
        continue;
      }
      final String roleListText = report.getRole();
      // A report with no role text is never offered, so a blank role hides the report from every
      // user.
      if (EndeavourStrings.isEmpty(roleListText)) {
        continue;
      }
      // Splits on commas and trims each part. For example, "Admin, PM ,Viewer" becomes [Admin, PM,
      // Viewer], so a user whose role is "PM" matches.
      final List<String> roleList = Arrays.asList(EndeavourStrings.split(roleListText, ',')).stream()
          .map(String::trim)
          .collect(Collectors.toList());
      if (roleList.contains(userRole)) {
        final var dbKey = report.getDatabase();
        // The group label is the translation of the report's database value, so reports are
        // grouped under that translated text.
        final var groupLabel = translation.getValue(dbKey);
        final var group = Select2Group.fromLabel(groupLabel);
        Select2Item item = report.toSelect2Item();
        // With a search term, an item is kept only if its text contains the term ignoring case.
        // For example, "cost" keeps "Monthly Cost Report".
        if (search && searchParam != null) {
          if (EndeavourStrings.containsIgnoreCase(item.getText(), searchParam)) {
            results = Select2Group.updateList(results, group, item);
          }
        } else {
          results = Select2Group.updateList(results, group, item);
        }
      }
    }
    // Groups are ordered by Select2Group's natural ordering before being returned.
    Collections.sort(results);
    return results;
  }
  
  /**
   * Same flow as getReports, but limited to reports whose type is "Form".
   */
  @GET
  @Path("/forms")
  @Produces(MediaType.APPLICATION_JSON)
  @Tag(name = "Form: Reporting")
  @Operation(summary = "Get a list of print forms.", description = "Get a list of print forms.")
  @ApiResponse(
      description = "An array of form objects",
      content = @Content(
          mediaType = MediaType.APPLICATION_JSON,
          array = @ArraySchema(schema = @Schema(implementation = Reports.ReportEntry.class))
          )
  )
  public Response getForms() {
    // Builds the view object with its constructor instead of through ServicesUtil.getViewObject.
    Reports itemList = new Reports();
    ServiceRequestInfo<ReportEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);
    itemList.parseParamFilters(requestInfo.getFilterList());
    // Restricts the listing to "Form" entries on top of any filters from the request.
    itemList.addFilter("type", "Form");
    
    return itemList.toBrowser(requestInfo);
  }

}
