/*
 * Models the rows of one project-database Domino view of tasks and gives the typed view that
 * serves them for a category. BaseDominoView is parameterized with the nested entry class. The
 * @BackingDominoView on the view and the @ParentView on the entry both use the VIEW_NAME constant,
 * so the view and its row type name the same Domino view. Each entry holds scheduling, progress,
 * assignment and commentary values in nullable fields behind plain getters and setters. It can
 * also turn itself into a value/label pair for a Select2 picker.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = TasksByProjectWBS.VIEW_NAME, subcategories = true)
@SuppressWarnings("unused")
public class TasksByProjectWBS extends BaseDominoView<TasksByProjectWBS.TaskByWBSEntry> {

	private static final long serialVersionUID = 1L;
	/**
	 * Public so both annotations in this file share one value; changing it retargets the view and
	 * its entry type together.
	 */
	public static final String VIEW_NAME = "(TasksByProjectNoWBS-Export)";


	/**
	 * Ties the entry type to the same view name as the enclosing view's annotation.
	 */
	@ParentView(name = VIEW_NAME)
	public static class TaskByWBSEntry extends AbstractDataViewEntry implements ISelect2Item {

		private static final long serialVersionUID = 1L;

		/**
		 * Every field is an object or wrapper type, so any of them may be null when a row has no
		 * value; Boolean, Integer and Double getters must be null-checked before unboxing or using
		 * them in arithmetic.
		 */
		private String wbsPath;
		/**
		 * Dates here are LocalDate, while the entry in TasksByProjectWBSFlat uses java.util.Date,
		 * so code that moves values between the two entry types has to convert them.
		 */
		private LocalDate startDate;
		private LocalDate planStartDate;
		private LocalDate planFinishDate;
		private Integer originalDuration;
		private LocalDate plannedStart;
		private LocalDate plannedFinish;
		private Boolean inPlanning;
		private Integer plannedDuration;
		private LocalDate actualStartDate;
		private LocalDate actualFinishDate;
		private String taskId;
		private String description;
		private LocalDate finishDate;
		private Boolean milestone;
		private String status;
		private Double percentComplete;
		private LocalDate expectedFinishDate;
		private String resource;
		private String resourceDocId;
		private String trade;
		private String taskComment;
		private String area;
		private String docId;
		private Boolean delayed;
		/**
		 * The setter stores the given list reference and the getter hands back that same
		 * reference, so a change made through either side shows up in this entry.
		 */
		private List<String> delayReasons;
		private String taskHistory;
		private String activityComments;
		private String documentComments;
		private Boolean shortIntervalSchedule;
		private Boolean critical;
		private String parentDocId;

		/**
		 * Uses docId as the picker value and builds the label as taskId, a space, then
		 * description; taskId "T-10" with description "Pour slab" gives the label "T-10 Pour
		 * slab". How a null part is rendered is left to NullUtil.stringBuilder.
		 */
		@Override
		public Select2Item toSelect2Item() {
			return Select2Item.createFromValueLabel(docId, NullUtil.stringBuilder(taskId, " ", description).toString());
		}

		public String getWbsPath() {
			return wbsPath;
		}
		
		public LocalDate getStartDate() {
			return startDate;
		}
		
		public LocalDate getPlanStartDate() {
			return planStartDate;
		}
		
		public LocalDate getPlanFinishDate() {
			return planFinishDate;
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
		
		public LocalDate getActualStartDate() {
			return actualStartDate;
		}
		
		public LocalDate getActualFinishDate() {
			return actualFinishDate;
		}
		
		public String getTaskId() {
			return taskId;
		}
		
		public String getDescription() {
			return description;
		}
		
		public LocalDate getFinishDate() {
			return finishDate;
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

		public LocalDate getExpectedFinishDate() {
			return expectedFinishDate;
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

		public List<String> getDelayReasons() {
			return delayReasons;
		}

		public String getTaskHistory() {
			return taskHistory;
		}

		public String getActivityComments() {
			return activityComments;
		}

		public String getDocumentComments() {
			return documentComments;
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

		public void setWbsPath(String wbsPath) {
			this.wbsPath = wbsPath;
		}

		public void setStartDate(LocalDate startDate) {
			this.startDate = startDate;
		}

		public void setPlanStartDate(LocalDate planStartDate) {
			this.planStartDate = planStartDate;
		}

		public void setPlanFinishDate(LocalDate planFinishDate) {
			this.planFinishDate = planFinishDate;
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

		public void setActualStartDate(LocalDate actualStartDate) {
			this.actualStartDate = actualStartDate;
		}

		public void setActualFinishDate(LocalDate actualFinishDate) {
			this.actualFinishDate = actualFinishDate;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setFinishDate(LocalDate finishDate) {
			this.finishDate = finishDate;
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

		public void setExpectedFinishDate(LocalDate expectedFinishDate) {
			this.expectedFinishDate = expectedFinishDate;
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

		public void setDelayReasons(List<String> delayReasons) {
			this.delayReasons = delayReasons;
		}

		public void setTaskHistory(String taskHistory) {
			this.taskHistory = taskHistory;
		}

		public void setActivityComments(String activityComments) {
			this.activityComments = activityComments;
		}

		public void setDocumentComments(String documentComments) {
			this.documentComments = documentComments;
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
	 * The category is passed unchanged to BaseDominoView, which decides how it restricts the view;
	 * no check is made here, so a null or empty value goes through as given.
	 */
	public TasksByProjectWBS(String category) {
		super(category);
	}


}
