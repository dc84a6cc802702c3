/*
 * Reads action items from the project database's export view and presents each row both as a bean
 * and as a dashboard entry. ActionItem holds the row's dates, text, flags and modification data.
 * Its getters for action date, description, status, responsible and form satisfy
 * DashboardContributor.Entry directly. The other Entry methods are fixed or remapped: amount is
 * always zero, count is always one, subcategory is null, subdescription repeats the responsible
 * person and vendor name returns the assignee. The late flag comes from no view column; its
 * annotation names calcLate, which compares the due date with today's date.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.dashboard.DashboardContributor;
import net.pribeno.endeavour60.forms.icons.Form;
import net.pribeno.endeavour60.forms.icons.FormIcon;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = ActionItems.VIEW_NAME)
public class ActionItems extends BaseDominoView<ActionItems.ActionItem> {
    private static final long serialVersionUID = 1L;
    
    /**
     * This constant is shared by the BackingDominoView annotation on this class and the ParentView
     * annotation on ActionItem, so changing it changes both together.
     */
    public static final String VIEW_NAME = "(ActionItems-Export)";
    
    /**
     * Implementing DashboardContributor.Entry lets an action item be used wherever dashboard
     * entries are expected. The overrides below supply the values that interface asks for.
     */
    @ParentView(name = VIEW_NAME)
    public static class ActionItem extends AbstractDataViewEntry implements DashboardContributor.Entry {
        private static final long serialVersionUID = 1L;
        
        /**
         * Row dates are java.util.Date, while lastModified is an OffsetDateTime. calcLate converts
         * dueDate itself rather than expecting a LocalDate.
         */
        private Date actionDate;
        private Date itemDate;
        private Date dueDate;
        private Date completionDate;
        private Date requestedDate;
        private String subject;
        private String description;
        private String status;
        private String responsible;
        private String assignedTo;
        private String form;
        private String area;
        /**
         * itemNo is a boxed Integer, and the Boolean flags below are boxed too, so each can be
         * null. Check them before unboxing.
         */
        private Integer itemNo;
        private String itemType;
        private String section;
        private Boolean attachments;
        private String firstAttachment;
        private Boolean critical;
        private Boolean impactsCost;
        private Boolean impactsSchedule;
        private String author;
        private String resolution;
        private OffsetDateTime lastModified;
        private String lastModifiedBy;
        /**
         * The annotation names calcLate as the data method for this field in place of a column
         * name. Any value stored here reflects the day it was computed, not the day it is read.
         */
        @FieldDataSource(dataMethod = "calcLate")
        private Boolean late;
        
        @Override
        public Date getActionDate() {
            return this.actionDate;
        }
        
        @Override
        public String getDescription() {
            return this.description;
        }
        
        @Override
        public String getStatus() {
            return this.status;
        }
        
        @Override
        public String getResponsible() {
            return this.responsible;
        }
        
        @Override
        public String getForm() {
            return this.form;
        }
        
        /**
         * Depends on dueDate already being set; if it runs before that, it sees null and answers
         * false.
         */
        public Boolean calcLate() {
            // An item with no due date is never counted as late.
            if(this.dueDate == null) {
                return false;
            }
            
            // check if due date is in the past
            final LocalDate today = LocalDate.now();
            // Turns the Date into an instant and then into a calendar date in
            // NullUtil.DEFAULT_ZONEID. An instant near midnight can therefore fall on a different
            // day than it would in another zone.
            final LocalDate dueDate = LocalDate.from(this.dueDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));
            // The comparison is strictly before: a due date of today gives false and a due date of
            // yesterday gives true. The completion date and status play no part.
            return dueDate.isBefore(today);
        }
        
        /**
         * Action items have no subcategory, so the dashboard receives null here.
         */
        @Override
        public String getSubcategory() {
            return null;
        }
        
        /**
         * Action items carry no amount, and a fixed 0.0 adds nothing to any sum over dashboard
         * entries.
         */
        @Override
        public Double getAmount() {
            return 0.0;
        }
        
        /**
         * Each action item counts as one, so summing counts over entries gives the number of
         * items.
         */
        @Override
        public Integer getCount() {
            return 1;
        }
        
        /**
         * Repeats the responsible person that getResponsible also returns.
         */
        @Override
        public String getSubdescription() {
            return this.responsible;
        }
        
        /**
         * Fills the vendor name slot with the assignee, so anything showing a vendor shows who the
         * item is assigned to.
         */
        @Override
        public String getVendorName() {
            return this.assignedTo;
        }
        
        /**
         * Returns HTML for the action item icon with the form-icon-pa-size class. The result is
         * the same for every entry, whatever its form field holds.
         */
        @Override
        public String getFormIcon() {
            return FormIcon.getIconAsHtml(Form.ActionItem, "form-icon-pa-size");
        }
        
        public Date getItemDate() {
            return this.itemDate;
        }
        
        public Date getDueDate() {
            return this.dueDate;
        }
        
        public Date getCompletionDate() {
            return this.completionDate;
        }
        
        public Date getRequestedDate() {
            return this.requestedDate;
        }
        
        public String getSubject() {
            return this.subject;
        }
        
        public String getAssignedTo() {
            return this.assignedTo;
        }
        
        public String getArea() {
            return this.area;
        }
        
        public Integer getItemNo() {
            return this.itemNo;
        }
        
        public String getItemType() {
            return this.itemType;
        }
        
        public String getSection() {
            return this.section;
        }
        
        public Boolean getAttachments() {
            return this.attachments;
        }
        
        public String getFirstAttachment() {
            return this.firstAttachment;
        }
        
        public Boolean getCritical() {
            return this.critical;
        }
        
        public Boolean getImpactsCost() {
            return this.impactsCost;
        }
        
        public Boolean getImpactsSchedule() {
            return this.impactsSchedule;
        }
        
        public String getAuthor() {
            return this.author;
        }
        
        public String getResolution() {
            return this.resolution;
        }
        
        public OffsetDateTime getLastModified() {
            return this.lastModified;
        }
        
        public String getLastModifiedBy() {
            return this.lastModifiedBy;
        }
        
        public void setActionDate(final Date actionDate) {
            this.actionDate = actionDate;
        }
        
        public void setItemDate(final Date itemDate) {
            this.itemDate = itemDate;
        }
        
        public void setDueDate(final Date dueDate) {
            this.dueDate = dueDate;
        }
        
        public void setCompletionDate(final Date completionDate) {
            this.completionDate = completionDate;
        }
        
        public void setRequestedDate(final Date requestedDate) {
            this.requestedDate = requestedDate;
        }
        
        public void setSubject(final String subject) {
            this.subject = subject;
        }
        
        public void setDescription(final String description) {
            this.description = description;
        }
        
        public void setStatus(final String status) {
            this.status = status;
        }
        
        public void setResponsible(final String responsible) {
            this.responsible = responsible;
        }
        
        public void setAssignedTo(final String assignedTo) {
            this.assignedTo = assignedTo;
        }
        
        public void setForm(final String form) {
            this.form = form;
        }
        
        public void setArea(final String area) {
            this.area = area;
        }
        
        public void setItemNo(final Integer itemNo) {
            this.itemNo = itemNo;
        }
        
        public void setItemType(final String itemType) {
            this.itemType = itemType;
        }
        
        public void setSection(final String section) {
            this.section = section;
        }
        
        public void setAttachments(final Boolean attachments) {
            this.attachments = attachments;
        }
        
        public void setFirstAttachment(final String firstAttachment) {
            this.firstAttachment = firstAttachment;
        }
        
        public void setCritical(final Boolean critical) {
            this.critical = critical;
        }
        
        public void setImpactsCost(final Boolean impactsCost) {
            this.impactsCost = impactsCost;
        }
        
        public void setImpactsSchedule(final Boolean impactsSchedule) {
            this.impactsSchedule = impactsSchedule;
        }
        
        public void setAuthor(final String author) {
            this.author = author;
        }
        
        public void setResolution(final String resolution) {
            this.resolution = resolution;
        }
        
        public void setLastModified(final OffsetDateTime lastModified) {
            this.lastModified = lastModified;
        }
        
        public void setLastModifiedBy(final String lastModifiedBy) {
            this.lastModifiedBy = lastModifiedBy;
        }
        
        /**
         * Returns the stored field, which stays null until a value is stored. It does not call
         * calcLate afresh.
         */
        public Boolean getLate() {
            return this.late;
        }
        
        public void setLate(final Boolean late) {
            this.late = late;
        }
    }
    
    
    /**
     * The project number goes to the base view as its category, so one instance is built for each
     * project number.
     */
    public ActionItems(final String projectNo) {
        super(projectNo);
    }
}
