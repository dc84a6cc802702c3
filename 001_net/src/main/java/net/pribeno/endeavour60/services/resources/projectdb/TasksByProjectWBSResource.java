/*
 * Serves a project's tasks-by-WBS view as JSON in two shapes: Gantt chart rows and nested
 * select-widget groups. For Gantt rows, each view row's dotted row position is mapped to a numeric
 * id, and its parent id is found by cutting the last dotted segment; getGanttEntry then copies the
 * row into a GanttEntry. When a resource DocID is given, only that resource's active tasks are
 * kept, together with the chain of categories above each one. sortList then rebuilds the order as
 * each category followed by its tasks, with short interval schedule tasks first under a generated
 * header, and each task followed by the descendants linked to it through parentDocId. The select2
 * output skips categories and short interval schedule tasks, and nests each task under one group
 * per level of its backslash-separated WBS path.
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

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.services.Select2Group;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.projectdb.TasksByProjectWBS;
import net.pribeno.endeavour60.views.projectdb.TasksByProjectWBS.TaskByWBSEntry;

import org.eclipse.jdt.annotation.NonNull;

/**
 * This REST resource provides the following operations:
 * <ul>
 * <li>getGanttChart - get a info for a Gantt chart</li>
 * <li>getSelect2ByWBS - get tasks in select2 format, grouped by WBS. This
 * excludes categories and ShortIntervalSchedules.</li>
 * </ul>
 */
@Path("/projects/taskList/byWBS")
public class TasksByProjectWBSResource extends BaseViewResource<TasksByProjectWBS, TaskByWBSEntry> {

    /**
     * Class for the Gantt Chart output
     */
    public static class GanttEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;
        /**
         * Row id that is unique only within one response: view rows are numbered from 2 in the
         * order their row positions are first seen.
         */
        private Integer pID;
        /**
         * pID of the enclosing category row, or 0 when no such row was found.
         */
        private Integer pParent;
        /**
         * Display name: the WBS path for categories and SIS headers, the task id for tasks.
         */
        private String pName;
        private String wbsPath;
        private LocalDate planStart;
        private LocalDate planFinish;
        private Integer originalDuration;
        private LocalDate plannedStart;
        private LocalDate plannedFinish;
        private Boolean inPlanning;
        private Integer plannedDuration;
        private LocalDate actualStart;
        private LocalDate actualFinish;
        private String taskId;
        private String description;
        private Boolean milestone;
        private String status;
        private Double percentComplete;
        private LocalDate expectedFinish;
        private String resource;
        private String resourceDocId;
        private String trade;
        private String taskComment;
        private String area;
        private String docId;
        private Boolean delayed;
        private List<String> delayedReason;
        private String taskHistory;
        private String activityComments;
        private String comments;
        /**
         * Rows where this is true are listed first under their category, with one header row from
         * createSISHeader placed before them.
         */
        private Boolean shortIntervalSchedule;
        private Boolean critical;
        /**
         * DocID of the task this one hangs under; when non-empty, sortList places the task among
         * that task's descendants instead of directly under its category.
         */
        private String parentDocId;

        /**
         * Builds a category-style header row for a category's short interval schedule tasks. It
         * copies the parent id and WBS path of the first such task so that it sits at the same
         * level. The document reference is set with empty ids because no document backs this row.
         */
        public static GanttEntry createSISHeader(Integer id, GanttEntry child) {
            GanttEntry header = new GanttEntry();
            String name = child.getWbsPath();
            header.setDocument("", DbKey.PROJECT, "");
            header.setPID(id);
            header.setPParent(child.getPParent());
            header.setPName(child.getWbsPath());
            header.setWbsPath(child.getWbsPath());

            header.setOriginalDuration(0);
            header.setStatus("");
            header.setDocId("");
            header.setDescription("");
            header.setShortIntervalSchedule(false);
            header.setCritical(false);
            header.setDelayed(false);

            String rowPosition = NullUtil.toString(child.getRowPosition());
            // The suffix keeps the header's position distinct from the task it was built from; for
            // example, 1.2.3 becomes 1.2.3SIS.
            header.setRowPosition(rowPosition + "SIS");

            // Flagged as a category, but it is created inside sortList after the categories were
            // collected, so it is neither sorted nor given tasks of its own.
            header.setCategory(true);

            return header;
        }

        public Integer getPID() {
            return pID;
        }

        public Integer getPParent() {
            return pParent;
        }

        public String getPName() {
            return pName;
        }

        public String getWbsPath() {
            return wbsPath;
        }

        public LocalDate getPlanStart() {
            return planStart;
        }

        public LocalDate getPlanFinish() {
            return planFinish;
        }

        public Integer getOriginalDuration() {
            return originalDuration;
        }

        public LocalDate getPlannedStart() {
            return plannedStart;
        }

        public LocalDate getPlannedFinish() {
            return plannedFinish;
        }

        public Boolean getInPlanning() {
            return inPlanning;
        }

        public Integer getPlannedDuration() {
            return plannedDuration;
        }

        public LocalDate getActualStart() {
            return actualStart;
        }

        public LocalDate getActualFinish() {
            return actualFinish;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getDescription() {
            return description;
        }

        public Boolean getMilestone() {
            return milestone;
        }

        public String getStatus() {
            return status;
        }

        public Double getPercentComplete() {
            return percentComplete;
        }

        public LocalDate getExpectedFinish() {
            return expectedFinish;
        }

        public String getResource() {
            return resource;
        }

        public String getResourceDocId() {
            return resourceDocId;
        }

        public String getTrade() {
            return trade;
        }

        public String getTaskComment() {
            return taskComment;
        }

        public String getArea() {
            return area;
        }

        public String getDocId() {
            return docId;
        }

        public Boolean getDelayed() {
            return delayed;
        }

        public List<String> getDelayedReason() {
            return delayedReason;
        }

        public String getTaskHistory() {
            return taskHistory;
        }

        public String getActivityComments() {
            return activityComments;
        }

        public String getComments() {
            return comments;
        }

        public Boolean getShortIntervalSchedule() {
            return shortIntervalSchedule;
        }

        public Boolean getCritical() {
            return critical;
        }

        public String getParentDocId() {
            return parentDocId;
        }

        public void setPID(Integer pID) {
            this.pID = pID;
        }

        public void setPParent(Integer pParent) {
            this.pParent = pParent;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public void setWbsPath(String wbsPath) {
            this.wbsPath = wbsPath;
        }

        public void setPlanStart(LocalDate planStart) {
            this.planStart = planStart;
        }

        public void setPlanFinish(LocalDate planFinish) {
            this.planFinish = planFinish;
        }

        public void setOriginalDuration(Integer originalDuration) {
            this.originalDuration = originalDuration;
        }

        public void setPlannedStart(LocalDate plannedStart) {
            this.plannedStart = plannedStart;
        }

        public void setPlannedFinish(LocalDate plannedFinish) {
            this.plannedFinish = plannedFinish;
        }

        public void setInPlanning(Boolean inPlanning) {
            this.inPlanning = inPlanning;
        }

        public void setPlannedDuration(Integer plannedDuration) {
            this.plannedDuration = plannedDuration;
        }

        public void setActualStart(LocalDate actualStart) {
            this.actualStart = actualStart;
        }

        public void setActualFinish(LocalDate actualFinish) {
            this.actualFinish = actualFinish;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMilestone(Boolean milestone) {
            this.milestone = milestone;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPercentComplete(Double percentComplete) {
            this.percentComplete = percentComplete;
        }

        public void setExpectedFinish(LocalDate expectedFinish) {
            this.expectedFinish = expectedFinish;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public void setResourceDocId(String resourceDocId) {
            this.resourceDocId = resourceDocId;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public void setTaskComment(String taskComment) {
            this.taskComment = taskComment;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDelayed(Boolean delayed) {
            this.delayed = delayed;
        }

        public void setDelayedReason(List<String> delayedReason) {
            this.delayedReason = delayedReason;
        }

        public void setTaskHistory(String taskHistory) {
            this.taskHistory = taskHistory;
        }

        public void setActivityComments(String activityComments) {
            this.activityComments = activityComments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setShortIntervalSchedule(Boolean shortIntervalSchedule) {
            this.shortIntervalSchedule = shortIntervalSchedule;
        }

        public void setCritical(Boolean critical) {
            this.critical = critical;
        }

        public void setParentDocId(String parentDocId) {
            this.parentDocId = parentDocId;
        }

    }

    /**
     * Returns Gantt rows for a whole project, or, when resourceDocId is non-empty, only that
     * resource's active tasks through getGanttChartForResource.
     */
    @Path("/gantt")
    @GET
    @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Task") })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a Gantt Chart for a Project", description = "Get a Gantt Chart for a Project")
    public List<GanttEntry> getGanttChart(
            @QueryParam("projectNo") @Parameter(description = "The project to get the list for", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
            @QueryParam("resourceDocId") @Parameter(description = "The resource DocID to get the list for", example = "4B8813B7802370D48525861100600C7E") @ValidDocID String resourceDocId) {

        if (EndeavourStrings.isNotEmpty(resourceDocId)) {
            return getGanttChartForResource(projectNo, resourceDocId);
        }

        TasksByProjectWBS tasks = new TasksByProjectWBS(projectNo);
        tasks.setCollapseByDefault(false);

        // lastTaskId is incremented before each new id is handed out, so the first row position
        // gets id 2.
        int lastTaskId = 1;
        int currentId = 1;
        Map<String, Integer> wbsMap = new HashMap<>();
        List<GanttEntry> taskList = new ArrayList<>();
        for (TaskByWBSEntry task : tasks) {
            String position = task.getRowPosition();
            // A row position seen before reuses its id, so duplicate positions share one pID.
            if (wbsMap.containsKey(position)) {
                currentId = Objects.requireNonNull(wbsMap.get(position));
            } else {
                lastTaskId++;
                currentId = lastTaskId;
                wbsMap.put(position, lastTaskId);
            }

            // The parent key is the position up to its last dot, so 1.2.3 gives 1.2. A parent
            // position not seen earlier in this loop leaves parentId at 0.
            int lastDotPos = position.lastIndexOf('.');
            String parentKey = position.substring(0, lastDotPos);
            int parentId = 0;
            if (wbsMap.containsKey(parentKey)) {
                parentId = Objects.requireNonNull(wbsMap.get(parentKey));
            }

            GanttEntry gantt = getGanttEntry(task, currentId, parentId);
            taskList.add(gantt);
        }
        // Rows are built in view order and reordered only here.
        return sortList(taskList);

    }

    /**
     * Uses the same id and parent numbering as getGanttChart, but holds categories aside and emits
     * them only when a matching task needs them, so categories with no matching task do not
     * appear.
     */
    private List<GanttEntry> getGanttChartForResource(String projectNo, String resourceDocId) {
        TasksByProjectWBS tasks = new TasksByProjectWBS(projectNo);
        tasks.setCollapseByDefault(false);

        int lastTaskId = 1;
        int currentId = 1;
        Map<String, Integer> wbsMap = new HashMap<>();
        // used to filter active tasks
        LocalDate startBy = LocalDate.now().plusDays(7);

        // Every category row seen so far, keyed by its pID, so a task's chain of categories can be
        // climbed through pParent.
        Map<Integer, GanttEntry> wbsPathList = new HashMap<>();
        List<GanttEntry> taskList = new ArrayList<>();
        for (TaskByWBSEntry task : tasks.getData()) {
            String position = task.getRowPosition();
            if (wbsMap.containsKey(position)) {
                currentId = Objects.requireNonNull(wbsMap.get(position));
            } else {
                lastTaskId++;
                currentId = lastTaskId;
                wbsMap.put(position, lastTaskId);
            }

            int lastDotPos = position.lastIndexOf('.');
            String parentKey = position.substring(0, lastDotPos);
            int parentId = 0;
            if (wbsMap.containsKey(parentKey)) {
                parentId = Objects.requireNonNull(wbsMap.get(parentKey));
            }

            // Categories are recorded regardless of resource, since a later task may need them.
            if (task.isCategory()) {
                wbsPathList.put(currentId, getGanttEntry(task, currentId, parentId));
            } else {
                String id = task.getResourceDocId();
                // Only tasks whose resource DocID equals the requested one exactly are kept; tasks
                // with no resource never match.
                if (EndeavourStrings.isNotEmpty(id) && id.equals(resourceDocId)) {
                    if (isActive(task, startBy)) {
                        // add category and any parent categories
                        if (wbsPathList.containsKey(parentId)) {
                            // Climbs from the direct category upward. For a task under 1.2, where
                            // 1.2 has id 3 and 1 has id 2, it adds 3, then 2, and stops because
                            // the pParent of 2 is 0.
                            GanttEntry ganttCat = wbsPathList.get(parentId);
                            int catParentId = parentId;
                            while (catParentId != 0 && ganttCat != null) {
                                // Several tasks can share a category, so each category is added
                                // once; the order of addition does not matter because sortList
                                // sorts categories by row position.
                                if (!taskList.contains(ganttCat)) {
                                    taskList.add(ganttCat);
                                }
                                catParentId = ganttCat.getPParent();
                                ganttCat = wbsPathList.get(catParentId);
                            }
                        }
                        GanttEntry gantt = getGanttEntry(task, currentId, parentId);
                        taskList.add(gantt);
                    }
                }
            }

        }
        return sortList(taskList);

    }

    /**
     * Rebuilds the output order from the category rows: each category is followed by its direct
     * tasks, and each task by its descendants. Tasks are reached only through a category's pID or
     * another task's DocID. A task whose pParent matches no category row, such as 0, is left out
     * of the result, and so are its descendants.
     */
    private List<GanttEntry> sortList(List<GanttEntry> taskList) {
        List<GanttEntry> sortedTaskList = new ArrayList<>();
        // SIS header ids start at the highest row id plus 100 so they sit above the ids handed out
        // from 2 upward; an array holds the counter so the lambda can change it.
        final int sisId[] = { taskList.stream().mapToInt(GanttEntry::getPID).max().orElse(0) + 100 };
        // Direct tasks of a category are non-category rows with no parentDocId, grouped by
        // pParent, which is the category's pID.
        Map<Integer, List<GanttEntry>> wbsMap = taskList.stream()
                .filter(task -> !task.isCategory() && EndeavourStrings.isEmpty(task.getParentDocId()))
                .collect(Collectors.groupingBy(GanttEntry::getPParent, Collectors.toList()));

        // Sub-tasks grouped by the DocID of the task they hang under, for lookup by getChildren.
        Map<String, List<GanttEntry>> childTaskMap = taskList.stream()
                .filter(task -> !task.isCategory() && EndeavourStrings.isNotEmpty(task.getParentDocId()))
                .collect(Collectors.groupingBy(GanttEntry::getParentDocId, Collectors.toList()));

        // Categories come out in string order of row position, so 1.10 sorts before 1.2. A
        // category with no tasks is still listed.
        taskList.stream().filter(task -> task.isCategory()).sorted(Comparator.comparing(GanttEntry::getRowPosition))
                .forEach(task -> {
                    sortedTaskList.add(task);
                    int taskKey = task.getPID();
                    if (wbsMap.containsKey(taskKey)) {
                        // Reversing the Boolean order puts short interval schedule tasks (true)
                        // ahead of the others, and task ids then sort as strings within each half.
                        List<GanttEntry> mainTaskList = wbsMap.get(taskKey).stream()
                                .sorted(Comparator.comparing(GanttEntry::getShortIntervalSchedule).reversed()
                                        .thenComparing(Comparator.comparing(GanttEntry::getTaskId)))
                                .collect(Collectors.toList());
                        if (mainTaskList != null && !mainTaskList.isEmpty()) {
                            // Allows only one SIS header per category, placed before its first SIS
                            // task, which is at the top because SIS tasks sort first. The
                            // parentDocId test always passes here, because wbsMap holds only tasks
                            // without one.
                            boolean firstMainSISTask = false;
                            List<GanttEntry> subTaskList = new ArrayList<>();
                            for (GanttEntry mainTask : mainTaskList) {
                                if (mainTask.getShortIntervalSchedule()
                                        && EndeavourStrings.isEmpty(mainTask.getParentDocId())
                                        && !firstMainSISTask) {

                                    // The header takes the next id from sisId: with a highest row
                                    // id of 40, the first header gets 140 and the next category's
                                    // header 141.
                                    subTaskList.add(GanttEntry.createSISHeader(sisId[0], mainTask));
                                    sisId[0]++;
                                    firstMainSISTask = true;
                                }
                                subTaskList.add(mainTask);
                                // Descendants follow their main task directly, before the next
                                // main task.
                                List<GanttEntry> childTaskList = getChildren(childTaskMap, mainTask);
                                if (childTaskList != null) {
                                    subTaskList
                                            .addAll(childTaskList.stream()
                                                    .sorted((task1, task2) -> {
                                                        // Every entry here came from childTaskMap and so has
                                                        // a parentDocId, which makes this test true. A task
                                                        // whose direct parent is the other task sorts after
                                                        // it.
                                                        if (EndeavourStrings.isNotEmpty(task1.getParentDocId())
                                                                || EndeavourStrings.isNotEmpty(task2.getParentDocId())) {
                                                            if (task2.getDocId().equals(task1.getParentDocId())) {
                                                                return 1;
                                                            } else if (task1.getDocId().equals(task2.getParentDocId())) {
                                                                return -1;
                                                            } else {
                                                                // Tasks with no direct link between them compare by
                                                                // plan start date.
                                                                return task1.getPlanStart()
                                                                        .compareTo(task2.getPlanStart());
                                                            }
                                                        } else {
                                                            return task1.getPlanStart().compareTo(task2.getPlanStart());
                                                        }
                                                    })
                                                    .collect(Collectors.toList()));
                                }
                            }

                            // The category's whole block goes out right after the category row.
                            sortedTaskList.addAll(subTaskList);
                        }
                    }
                });

        return sortedTaskList;
    }

    /**
     * Returns a task's direct children followed by all deeper descendants, found by recursing on
     * each child's DocID, or null when no task names this DocID as its parent. For A with children
     * B and C, and D under B, the result is B, C, D.
     */
    private List<GanttEntry> getChildren(Map<String, List<GanttEntry>> childTaskMap, GanttEntry task) {
        String taskKey = task.getDocId();
        if (childTaskMap.containsKey(taskKey)) {
            List<GanttEntry> childList = Objects.requireNonNull(childTaskMap.get(taskKey));
            List<GanttEntry> subChildList = new ArrayList<>();
            for (GanttEntry child : childList) {
                List<GanttEntry> myChildList = getChildren(childTaskMap, child);
                if (myChildList != null) {
                    subChildList.addAll(myChildList);
                }
            }
            // The list stored in the map is extended in place, so after the call the map entry for
            // this DocID holds the whole descendant list.
            childList.addAll(subChildList);

            return childList;
        }
        return null;
    }

    /**
     * A task counts as active when it is started but unfinished, or not started with a plan start
     * before startBy. With startBy seven days after today, a task planned to start in six days is
     * active, and one planned in exactly seven days is not.
     */
    private boolean isActive(TaskByWBSEntry task, LocalDate startBy) {
        // Progress is read as a fraction where 1 means done, so 1.0 or more counts as finished.
        if (task.getPercentComplete() >= 1) {
            return false;
        }
        // Any progress, such as 0.05, makes the task active regardless of its dates.
        if (task.getPercentComplete() > 0) {
            return true;
        }

        // not started yet
        if (startBy == null) {
            return false;
        }
        LocalDate startDate = task.getPlanStartDate();
        if (startDate == null) {
            // A task that has not started and has no plan start cannot be placed before startBy.
            return false;
        }
        // Plan starts in the past also count, so unstarted tasks that are overdue are kept.
        return startDate.isBefore(startBy);
    }

    /**
     * Copies one view row into a GanttEntry using the ids computed by the caller. Category rows
     * get no document reference: their strings, numbers, flags and reason list get empty, zero or
     * false values, and their dates stay null. Task rows copy each field from the view entry.
     */
    private GanttEntry getGanttEntry(TaskByWBSEntry task, int currentId, int parentId) {
        GanttEntry gantt = new GanttEntry();
        // Only real tasks are linked to their document through unid and database path.
        if (!task.isCategory()) {
            gantt.setDocument(task.getUnid(), DbKey.PROJECT, task.getDbPath());
        }
        gantt.setCategory(task.isCategory());
        gantt.setColumnIndentLevel(task.getColumnIndentLevel());
        gantt.setRowPosition(task.getRowPosition());

        gantt.setPID(currentId);
        gantt.setWbsPath(task.getWbsPath());
        gantt.setParentDocId(task.getParentDocId());
        if (task.isCategory()) {
            // A category's name is its WBS path; a task's name, set below, is its task id.
            gantt.setPName(task.getWbsPath());
            gantt.setPParent(parentId);
            gantt.setWbsPath(task.getWbsPath());

            gantt.setPlanStart(null);
            gantt.setPlanFinish(null);
            gantt.setOriginalDuration(0);
            gantt.setPlannedStart(null);
            gantt.setPlannedFinish(null);
            gantt.setInPlanning(false);
            gantt.setPlannedDuration(0);
            gantt.setActualStart(null);
            gantt.setActualFinish(null);
            gantt.setTaskId("");
            gantt.setDescription("");
            gantt.setMilestone(false);
            gantt.setStatus("");
            gantt.setPercentComplete(0d);
            gantt.setExpectedFinish(null);
            gantt.setResource("");
            gantt.setResourceDocId("");
            gantt.setTrade("");
            gantt.setTaskComment("");
            gantt.setArea("");
            gantt.setDocId("");
            gantt.setDelayed(false);
            gantt.setDelayedReason(new ArrayList<>());
            gantt.setTaskHistory("");
            gantt.setActivityComments("");
            gantt.setComments("");
            gantt.setShortIntervalSchedule(false);
            gantt.setCritical(false);
            gantt.setParentDocId("");
        } else {
            gantt.setPName(task.getTaskId());
            gantt.setPParent(parentId);
            gantt.setWbsPath(task.getWbsPath());

            gantt.setPlanStart(task.getPlanStartDate());
            gantt.setPlanFinish(task.getPlanFinishDate());
            gantt.setOriginalDuration(task.getOriginalDuration());
            gantt.setPlannedStart(task.getPlannedStart());
            gantt.setPlannedFinish(task.getPlannedFinish());
            gantt.setInPlanning(task.getInPlanning());
            gantt.setPlannedDuration(task.getPlannedDuration());
            gantt.setActualStart(task.getActualStartDate());
            gantt.setActualFinish(task.getActualFinishDate());
            gantt.setTaskId(task.getTaskId());
            gantt.setDescription(task.getDescription());
            gantt.setMilestone(task.getMilestone());
            gantt.setStatus(task.getStatus());
            gantt.setPercentComplete(task.getPercentComplete());
            gantt.setExpectedFinish(task.getExpectedFinishDate());
            gantt.setResource(task.getResource());
            gantt.setResourceDocId(task.getResourceDocId());
            gantt.setTrade(task.getTrade());
            gantt.setTaskComment(task.getTaskComment());
            gantt.setArea(task.getArea());
            gantt.setDocId(task.getDocId());
            gantt.setDelayed(task.getDelayed());
            gantt.setDelayedReason(task.getDelayReasons());
            gantt.setTaskHistory(task.getTaskHistory());
            gantt.setActivityComments(task.getActivityComments());
            gantt.setComments(task.getDocumentComments());
            gantt.setShortIntervalSchedule(task.getShortIntervalSchedule());
            gantt.setCritical(task.getCritical());
            gantt.setParentDocId(task.getParentDocId());
        }

        return gantt;
    }

    /**
     * Returns select-widget items for every task that is neither a category nor a short interval
     * schedule task, optionally filtered by search, and nested under groups built from the WBS
     * path.
     */
    @Path("/select2")
    @GET
    @Tags({ @Tag(name = "Database: Projects"), @Tag(name = "Form: Task") })
    @Produces(MediaType.APPLICATION_JSON)
    @Operation(summary = "Get a list of tasks by WBS in a format suitable for a select widget", description = "Get a list of tasks by WBS in a format suitable for a select widget")
    public List<Select2Item> getSelect2ByWBS(
            @QueryParam("projectNo") @Parameter(description = "The project to get the task list from", required = true, example = "1917-026") @NotEmpty @NonNull String projectNo,
            @QueryParam("search") @Parameter(description = "The search string to filter the list on") String search) {

        List<Select2Item> itemList = new ArrayList<>();
        TasksByProjectWBS view = new TasksByProjectWBS(projectNo);
        for (TasksByProjectWBS.TaskByWBSEntry entry : view) {
            if (!entry.isCategory() && !entry.getShortIntervalSchedule()) {
                Select2Item item = entry.toSelect2Item();
                // Case-insensitive match on the item's text; an empty search keeps every item.
                if (EndeavourStrings.isEmpty(search) || EndeavourStrings.containsIgnoreCase(item.getText(), search)) {
                    String wbsPath = entry.getWbsPath();
                    // Tasks without a WBS path go to the top level, unnested.
                    if (EndeavourStrings.isEmpty(wbsPath)) {
                        itemList.add(item);
                    } else {
                        // Builds one group per backslash-separated WBS level, labelled with the
                        // level text.
                        List<Select2Group> wbsList = Arrays.asList(EndeavourStrings.split(wbsPath, '\\')).stream()
                                .map(wbs -> Select2Group.fromLabel(wbs))
                                .collect(Collectors.toList());
                        if (wbsList == null || wbsList.isEmpty()) {
                            itemList.add(item);
                        } else {
                            // The first level is the root group. If an equal group is already in
                            // the top-level list, that existing object is reused, so tasks with
                            // the same first level share one tree.
                            Select2Group parent = wbsList.get(0);
                            int parentIndex = itemList.indexOf(parent);
                            if (parentIndex >= 0) {
                                parent = (Select2Group) itemList.get(parentIndex);
                            }
                            // Each value returned by addItem becomes the parent of the next level.
                            // For Site\Level 1\Slab, Level 1 goes under Site and Slab under Level
                            // 1, and the item then goes into Slab.
                            wbsList = wbsList.size() == 1 ? new ArrayList<>() : wbsList.subList(1, wbsList.size());
                            for (Select2Group group : wbsList) {
                                parent = (Select2Group) parent.addItem(group);
                            }
                            parent.addItem(item);

                            // Walks from the deepest group up through getParent to the top group.
                            Select2Group root;
                            if (parent.getParent() == null) {
                                root = parent;
                            } else {
                                root = (Select2Group) parent.getParent();
                                while (root != null && root.getParent() != null) {
                                    root = (Select2Group) root.getParent();
                                }
                            }
                            // The root is removed and appended, so an existing tree moves to the
                            // end of the list and each tree appears only once.
                            if (itemList.contains(root)) {
                                itemList.remove(root);
                            }
                            itemList.add(root);
                        }

                    }
                }
            }
        }

        return itemList;
    }
}
