/*
 * Maps rows of the safety inspection export view in the PROJECT database to SafetyInspectionEntry
 * beans. Each bean holds the inspection date, an attachments flag, the submitter and the unsafe
 * acts text. The view name is written inline in the annotation, and the entry has no parent view
 * annotation or dashboard role.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
	dbKey = DbKey.PROJECT, 
	viewName = "(SafetyInspections-Export)")
public class SafetyInspections extends BaseDominoView<SafetyInspections.SafetyInspectionEntry> {
	private static final long	serialVersionUID	= 1L;

	public static class SafetyInspectionEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private Date inspectionDate;
        /**
         * A Boolean wrapper, so an unset flag reads as null, not false.
         */
        private Boolean attachments;
        private String submittedBy;
        private String unsafeActsObserved;

        public Date getInspectionDate() {
            return inspectionDate;
        }
        public Boolean getAttachments() {
            return attachments;
        }
        public String getSubmittedBy() {
            return submittedBy;
        }
        public String getUnsafeActsObserved() {
            return unsafeActsObserved;
        }
        public void setInspectionDate(Date inspectionDate) {
            this.inspectionDate = inspectionDate;
        }
        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }
        public void setSubmittedBy(String submittedBy) {
            this.submittedBy = submittedBy;
        }
        public void setUnsafeActsObserved(String unsafeActsObserved) {
            this.unsafeActsObserved = unsafeActsObserved;
        }
    }

    /**
     * The project number passes to the base view unchanged.
     */
    public SafetyInspections(String projectNo) {
        super(projectNo);
    }
}
