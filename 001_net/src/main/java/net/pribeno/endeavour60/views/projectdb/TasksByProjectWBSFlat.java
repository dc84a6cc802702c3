/*
 * Models the flat Domino task export of a project as a typed view and gives each row the shape a
 * dashboard expects. The nested entry stores task fields as java.util.Date and wrapper types. It
 * implements DashboardContributor.Entry by mapping them onto that contract: start date as action
 * date, task id as subdescription, resource as vendor name, and the WBS path as a readable
 * subcategory, while amount, responsible and form are fixed. TasksDelayed, TasksStale and
 * TasksUnstartedReadyToStart load rows of this entry type and filter them.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = TasksByProjectWBSFlat.VIEW_NAME, subcategories=true)
@SuppressWarnings("unused")
public class TasksByProjectWBSFlat extends BaseDominoView<TasksByProjectWBSFlat.TaskEntry> {

	private static final long serialVersionUID = 1L;
	public final static String VIEW_NAME = "(TasksByProjectNoWBSFlat-Export)";

	/**
	 * projectNo is passed to BaseDominoView as the category, with no check here.
	 */
	public TasksByProjectWBSFlat(String projectNo) {
		super(projectNo);
	}


	@ParentView(name = VIEW_NAME)
	public static class TaskEntry extends AbstractDataViewEntry implements DashboardContributor.Entry {

		private static final long serialVersionUID = 1L;

		private String wbsPath;
		private Date startDate;
		private Date planStartDate;
		private String taskId;
		private String description;
		private Date finishDate;
		private Boolean milestone;
		private String status;
		private Double percentComplete;
		private Date expectedFinishDate;
		private String resource;
		private String trade;
		private String taskComment;
		private String area;
		private String docId;
		private Date plannedStart;
		private Date plannedFinish;
		private Boolean inPlanning;
		private Integer count;

		/**
		 * A task row holds no responsible person, so the dashboard receives null for every row.
		 */
		@Override
		public String getResponsible() {
			return null;
		}

		@Override
		public String getSubcategory() {
			// Turns "::" separators into a readable path, for example "A::B::C" becomes "A / B /
			// C". A row with no wbsPath has no subcategory, so this returns null.
			return wbsPath == null ? null : wbsPath.replace("::", " / ");
		}

		/**
		 * Fixed at 0.0 rather than null, so every task row reports a zero amount.
		 */
		@Override
		public Double getAmount() {
			return 0.0D;
		}

		/**
		 * The start date serves as the row's action date and is null when the row has none.
		 */
		@Override
		public Date getActionDate() {
			return startDate;
		}

		@Override
		public String getForm() {
			return "Task";
		}

		@Override
		public String getSubdescription() {
			return taskId;
		}
		
		@Override
		public String getVendorName() {
			return resource;
		}

		
		/**
		 * Stays null until setCount is called; no task field feeds it.
		 */
		@Override
		public Integer getCount() {
			return count;
		}
		
		public void setCount(Integer count) {
			this.count = count;
		}
		
	
		/**
		 * Builds the task icon HTML with the CSS class form-icon-pa-size anew on each call.
		 */
		@Override
		public String getFormIcon() {
			return FormIcon.getIconAsHtml(Form.Task, "form-icon-pa-size");
		}

		public String getWbsPath() {
			return wbsPath;
		}
		
		public Date getStartDate() {
			return startDate;
		}
		
		public Date getPlanStartDate() {
			return planStartDate;
		}
	
		public String getTaskId() {
			return taskId;
		}
		
		public Date getFinishDate() {
			return finishDate;
		}
		
		public Boolean getMilestone() {
			return milestone;
		}
	
		public Double getPercentComplete() {
			return percentComplete;
		}
	
		public Date getExpectedFinishDate() {
			return expectedFinishDate;
		}
	
		public String getResource() {
			return resource;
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
	
		public Date getPlannedStart() {
			return plannedStart;
		}
	
		public Date getPlannedFinish() {
			return plannedFinish;
		}
	
		public Boolean getInPlanning() {
			return inPlanning;
		}
	
		public void setWbsPath(String wbsPath) {
			this.wbsPath = wbsPath;
		}
	
		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}
	
		public void setPlanStartDate(Date planStartDate) {
			this.planStartDate = planStartDate;
		}
	
		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}
	
		public void setDescription(String description) {
			this.description = description;
		}
	
		public void setFinishDate(Date finishDate) {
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
	
		public void setExpectedFinishDate(Date expectedFinishDate) {
			this.expectedFinishDate = expectedFinishDate;
		}
	
		public void setResource(String resource) {
			this.resource = resource;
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
	
		public void setPlannedStart(Date plannedStart) {
			this.plannedStart = plannedStart;
		}
	
		public void setPlannedFinish(Date plannedFinish) {
			this.plannedFinish = plannedFinish;
		}
	
		public void setInPlanning(Boolean inPlanning) {
			this.inPlanning = inPlanning;
		}

		@Override
		public String getDescription() {
			return description;
		}


		@Override
		public String getStatus() {
			return status;
		}
	}
}
