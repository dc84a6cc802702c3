/*
 * Serves project schedule tasks through the inherited BaseViewResource endpoints plus two extra
 * ones, under the same base path as the Gantt chart resource. getCurrentUnstarted loads the Tasks
 * view through ServicesUtil and applies the request's filter list, sort and simple search. It then
 * adds a date-based custom filter and hands the view and the requested range to toBrowser.
 * getSelect2 builds a fresh view for the project and turns every task into a select-widget item,
 * optionally narrowed by a case-insensitive text match.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.validation.constraints.NotEmpty;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.util.RequestRange;
import net.pribeno.endeavour60.services.util.ServiceRequestInfo;
import net.pribeno.endeavour60.services.util.ServicesUtil;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.projectdb.Tasks;
import net.pribeno.endeavour60.views.projectdb.Tasks.TaskEntry;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/taskList")
public class TasksResource extends BaseViewResource<Tasks, TaskEntry> {
  
  @Path("/currentUnstarted")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Task") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get the current unstarted schedule tasks",
             description = "Get the current unstarted schedule tasks")
  @ApiResponse(
      description = "An array of schedule tasks",
      content = @Content(mediaType = MediaType.APPLICATION_JSON,
                         array = @ArraySchema(schema = @Schema(implementation = TaskEntry.class))))
  public Response getCurrentUnstarted(@Context final UriInfo uriInfo, @Context final HttpHeaders headers, @QueryParam("projectNo") String projectNo,
                                            @QueryParam("startsInDays") String daysText, @QueryParam("filters") String filterList,
                                            @QueryParam("output") String outputType, @HeaderParam("Range") String range, @QueryParam("start") String startParam,
                                            @QueryParam("count") String countParam) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {

    // Steps run in order on the same view: categories are allowed to be null, then the filters
    // parameter is parsed, before the request-derived sort and search are set below.
    Tasks itemList = ServicesUtil.getViewObject(Tasks.class, projectNo);
    itemList.setCategoryNullable(true);
    itemList.parseParamFilters(filterList);
    
    // Parse parameters from the request
    ServiceRequestInfo<TaskEntry> requestInfo = ServiceRequestInfo.fromRequestInfo(getClass(), uriInfo, headers);

    // Set filters and parameters
    itemList.setCustomSort(requestInfo.getDataViewEntryComparator());
    itemList.setSimpleSearch(requestInfo.getSimpleSearch(), requestInfo.getSimpleSearchFields());
    
    // The window is one day more than requested: no startsInDays gives 1 and startsInDays=7 gives
    // 8. Non-numeric text makes Integer.parseInt throw a NumberFormatException, and negative
    // values move the cut-off into the past.
    int days;
    if (daysText == null || daysText.isEmpty()) {
      days = 1;
    }
    else {
      days = Integer.parseInt(daysText, 10) + 1;
    }
    
    // The cut-off is computed once per request from the server's current date; on 10 March with
    // startsInDays=7 it is 18 March.
    final LocalDate dateCheck = LocalDate.now().plusDays(days);

    // Flags a task that has any completion, has no planned start, or has a planned start before
    // the cut-off. With an 18 March cut-off, a task planned for 17 March is flagged and one
    // planned for 18 March is not.
    itemList.setCustomFilter(dataViewEntry -> {
        TaskEntry task = (TaskEntry)dataViewEntry;
        // getPercentComplete is unboxed for this comparison, so a null value would throw.
        if (task.getPercentComplete() > 0) {
          return true;
        }
      
        Date startDateTime = task.getPlanStartDate();
        
        if (startDateTime == null) {
          return true;
        }
        
        LocalDate startDate = EndeavourDates.getLocalDate(startDateTime);
        
        // If getLocalDate yields null, the task is not flagged by this test.
        if (startDate != null && dateCheck.isAfter(startDate)) {
          return true;
        }
        
        return false;
    });
    
    // Paging comes from the Range header or the start and count parameters, combined by
    // RequestRange; outputType and the request's total fields are passed through unchanged.
    return itemList.toBrowser(outputType, RequestRange.fromRequestParameters(range, startParam, countParam, Collections.emptyList()), requestInfo.getTotalFields(), null);
  }

  @Path("/select2")
  @GET
  @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Task") })
  @Produces(MediaType.APPLICATION_JSON)
  @Operation(summary = "Get a list of tasks suitable for a select widget",
             description = "Get a list of tasks suitable for a select widget")
  public List<Select2Item> getSelect2(
      @QueryParam("projectNo")
        @Parameter(description = "The project to get the task list from", required = true, example = "1917-026")
        @NotEmpty @NonNull String projectNo,
      @QueryParam("search")
        @Parameter(description = "The search string to filter the list on")
        String search)
  {
    // The view is built directly, without the filter list, sort or search handling of
    // getCurrentUnstarted.
    Tasks view = new Tasks(projectNo);
    
    // An empty search returns every task. Otherwise an item is kept when its text contains the
    // search, ignoring case: "pour" matches "Concrete Pour".
    if (EndeavourStrings.isEmpty(search)) {
      return view.getData().stream().map(TaskEntry::toSelect2Item).collect(Collectors.toList());
    }
    else {
      return view.getData().stream().map(TaskEntry::toSelect2Item).filter(item -> EndeavourStrings.containsIgnoreCase(item.getText(), search)).collect(Collectors.toList());
    }
  }
}
