/*
 * Serves JSON task data for a project's Gantt chart and the list of resources that appear on it.
 * Both endpoints build the same project task view through getTasks. That view is sorted by start
 * date and, when any query parameter is non-empty, also gets a filter on a start-date window and a
 * resource name. getData maps each entry to a GanttData row, while getResourceList collapses the
 * entries into distinct resource items in first-seen order.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import static net.pribeno.endeavour60.util.EndeavourDates.getLocalDate;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.projectdb.Tasks;
import net.pribeno.endeavour60.views.projectdb.Tasks.TaskEntry;

import org.eclipse.jdt.annotation.NonNull;

@Path("/projects/taskList")
public class TasksGanttChartResource {

  @Data
  public static class GanttData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String taskId;
    private String taskName;
    private String resource;
    private LocalDate startDate;
    private LocalDate endDate;
    private Integer duration;
    /**
     * Whole-number percentage derived from the task's fractional completion in getData.
     */
    private Integer percentComplete;
    private String dependancies;
  }
  
  /**
   * Returns one item per distinct resource text, in the order the resources first appear in the
   * start-date-sorted tasks; the resource argument is passed empty, so only the date window
   * narrows the list.
   */
  @GET
  @Deprecated
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/resourceList")
  public List<Select2Item> getResourceList(@QueryParam("projectNo") @NonNull String projectNo, @QueryParam("startDate") String startDateText, @QueryParam("endDate") String endDateText) {
    Tasks tasks = getTasks(projectNo, startDateText, endDateText, "");
    List<Select2Item> results = new ArrayList<>();
    for (TaskEntry entry : tasks.getData()) {
      Select2Item item = Select2Item.createFromText(entry.getResource());
      // List.contains relies on Select2Item equality, so several tasks with the same resource
      // yield a single item.
      if (!results.contains(item)) {
        results.add(item);
      }
    }
    return results;
  }
  
  @GET
  @Deprecated
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/ganttChart")
  public List<GanttData> getData(@QueryParam("projectNo") @NonNull String projectNo, @QueryParam("startDate") String startDateText, @QueryParam("endDate") String endDateText,
                                 @QueryParam("resource") String resource) {
    List<GanttData> data = new ArrayList<>();
    
    Tasks tasks = getTasks(projectNo, startDateText, endDateText, resource);
    for (TaskEntry entry : tasks.getData()) {
      GanttData dataPoint = new GanttData();
      dataPoint.setTaskId(entry.getTaskId());
      dataPoint.setTaskName(entry.getDescription());
      dataPoint.setResource(entry.getResource());
      dataPoint.setStartDate(getLocalDate(entry.getStartDate()));
      dataPoint.setEndDate(getLocalDate(entry.getFinishDate()));
      // Duration and dependencies are never filled in here, so clients always receive null for
      // both.
      dataPoint.setDuration(null);
      // Completion is treated as a fraction, then scaled and rounded: 0.375 becomes 37.5 and
      // Math.round gives 38. A null completion value would throw at doubleValue.
      dataPoint.setPercentComplete((int)Math.round(entry.getPercentComplete().doubleValue() * 100));
      dataPoint.setDependancies(null);
      data.add(dataPoint);
    }
    
    return data;
  }

  /**
   * Builds a Tasks view for the project, sorted by start date ascending; the custom filter is
   * installed only when the start text, end text or resource is non-empty, otherwise no custom
   * filter is set.
   */
  private Tasks getTasks(@QueryParam("projectNo") @NonNull String projectNo, @QueryParam("startDate") String startDateText, @QueryParam("endDate") String endDateText,
      @QueryParam("resource") String resource) {
    Tasks tasks = new Tasks(projectNo);
    // entry2's start date must be non-null and a null start on entry1 would fail in compareTo, so
    // every task is expected to carry a start date.
    tasks.setCustomSort((entry1, entry2) -> entry1.getStartDate().compareTo(Objects.requireNonNull(entry2.getStartDate())));
    
    boolean customFilter = EndeavourStrings.isNotEmpty(startDateText) || EndeavourStrings.isNotEmpty(endDateText) || EndeavourStrings.isNotEmpty(resource);
    if (customFilter) {
      DateTimeFormatter dtf = EndeavourDates.US_DATE;
      
      // Bounds are parsed with the US date formatter; unparseable text throws a
      // DateTimeParseException and fails the request. A blank bound stays null and is not tested.
      LocalDate startDate = startDateText != null && EndeavourStrings.isNotEmpty(startDateText) ? LocalDate.from(dtf.parse(startDateText)) : null;
      LocalDate endDate = endDateText != null && EndeavourStrings.isNotEmpty(endDateText) ? LocalDate.from(dtf.parse(endDateText)) : null;
      // The anonymous filter captures the parsed bounds and the resource; returning true marks the
      // entry as filtered by one of the tests below.
      tasks.setCustomFilter(new BaseViewCustomFilter() {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isFiltered(final DataViewEntry dataViewEntry) {
          TaskEntry entry = (TaskEntry) dataViewEntry;
          // Flags entries that start before the start bound; an entry starting exactly on the
          // bound passes this test.
          if (startDate != null) {
            LocalDate entryStart = Objects.requireNonNull(getLocalDate(entry.getStartDate()));
            if (startDate.isAfter(entryStart)) {
              return true;
            }
          }
          // The end bound is tested against the entry's start date. With an end bound of 10 March,
          // a task starting on 11 March is flagged and one starting on 10 March is not.
          if (endDate != null) {
            LocalDate entryEnd = Objects.requireNonNull(getLocalDate(entry.getStartDate()));
            if (endDate.isBefore(entryEnd)) {
              return true;
            }
          }
          
          // Resource matching is exact and case-sensitive; an entry with a null resource is
          // flagged whenever a resource is given.
          if (EndeavourStrings.isNotEmpty(resource)) {
            if (!resource.equals(entry.getResource())) {
              return true;
            }
          }
          
          return false;
        }
      });
    }
    return tasks;
  }
}
