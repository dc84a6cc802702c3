/*
 * Maps rows of the task export view in the PROJECT database to TaskEntry beans, which carry
 * schedule, progress, delay and planning data and play two further roles. As a dashboard entry,
 * each task reports its WBS path as subcategory, its start date as action date, its task id as
 * subdescription and its resource as vendor, with a fixed count and zero amount. As a select item,
 * it offers its document id as value and a label joining task id and description. No getter
 * derives one field from another; values come only from the setters.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT, 
	viewName = "(Tasks-Export)")
public class Tasks extends BaseDominoView<Tasks.TaskEntry> {
	private static final long	serialVersionUID	= 1L;
	
    public static class TaskEntry extends AbstractDataViewEntry implements DashboardContributor.Entry, ISelect2Item  {
        private static final long serialVersionUID = 1L;

        private String wbsPath;
        private Date startDate;
        private Date planStartDate;
        private String taskId;
        private String description;
        private Date finishDate;
        private Boolean milestone;
        private String status;
        /**
         * Stored as given; the setter enforces no range such as 0 to 100 or 0 to 1.
         */
        private Double percentComplete;
        private Date expectedFinishDate;
        private String resource;
        private String trade;
        private String taskComment;
        private String area;
        private String docId;
        /**
         * The delay flag and its reasons are separate fields, and setting one leaves the other
         * alone, so a task can be marked delayed with no reasons.
         */
        private Boolean delayed;
        private String delayReasons;
        private String taskHistory;
        private String activityComments;
        /**
         * plannedStart and plannedFinish sit beside planStartDate and startDate as independent
         * fields; only startDate reaches the dashboard.
         */
        private Date plannedStart;
        private Date plannedFinish;
        /**
         * A nullable Boolean, so null is distinct from false.
         */
        private Boolean inPlanning;
        
        /*
         * implement DashboardContributor.Entry interface
         * 
         * responsibleField = null, subcategoryField = wbsPath, amountField = 0, actionDateField = startDate, 
         * formField = "Task", countField = 1, subdescriptionField = taskId, vendorField = resource
         */
        @Override
        public String getResponsible() {
            // Tasks name no responsible person; every entry returns null.
            return null;
        }
        @Override
        public String getSubcategory() {
            return wbsPath;
        }
        
        @Override
        public Double getAmount() {
            return 0.0;
        }
		@Override
		public Date getActionDate() {
			// The dashboard action date is startDate, not planStartDate or plannedStart, so a task
			// with no startDate has a null action date.
			return startDate;
		}

		@Override
		public String getForm() {
			return "Task";
		}
		@Override
		public Integer getCount() {
			// Fixed at 1, so each task counts as one dashboard item regardless of percentComplete
			// or status.
			return 1;
		}
		@Override
		public String getSubdescription() {
			return taskId;
		}
		@Override
		public String getVendorName() {
			return resource;
		}
        /*
         * end implement DashboardContributor.Entry interface
         */
        public Boolean getDelayed() {
            return delayed;
        }
        public void setDelayed(Boolean delayed) {
            this.delayed = delayed;
        }

        public String getDelayReasons() {
            return delayReasons;
        }
        public void setDelayReasons(String delayReasons) {
            this.delayReasons = delayReasons;
        }

        public String getTaskHistory() {
            return taskHistory;
        }
        public void setTaskHistory(String taskHistory) {
            this.taskHistory = taskHistory;
        }

        public String getActivityComments() {
            return activityComments;
        }
        public void setActivityComments(String activityComments) {
            this.activityComments = activityComments;
        }

        /* ---------------------------------------------------------------------------------------
         *  implement ISelect2Item interface
         */ 
        @Override
        public Select2Item toSelect2Item() {
            // The value is docId, and the label is taskId, a space, then description. For example,
            // "T-100" and "Pour slab" give "T-100 Pour slab". How a null part is rendered is left
            // to NullUtil.stringBuilder.
            return Select2Item.createFromValueLabel(
                docId, 
                NullUtil.stringBuilder(taskId, " ", description).toString());
        }
        
        /*
         * end implement ISelect2Item interface
         */

        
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
        /**
         * Serves both as the bean getter and as the dashboard description.
         */
        @Override
        public String getDescription() {
            return description;
        }
        public Date getFinishDate() {
            return finishDate;
        }
        public Boolean getMilestone() {
            return milestone;
        }
        /**
         * Also an override, so the stored status feeds the interface or base type unchanged.
         */
        @Override
        public String getStatus() {
            return status;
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
        /**
         * Setters assign without validation or cross-field checks; start, finish and planned dates
         * are not compared.
         */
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
    }

    /**
     * The project number goes to the base view unchanged.
     */
    public Tasks(String projectNo) {
        super(projectNo);
    }
}
