/*
 * Binds the "(ReqItem-Export)" view in EXPED to RequiredItemEntry beans for one project. Unlike
 * ExpItems, which uses java.util.Date, the received, submitted and approved dates are held as
 * LocalDate values without a time part. The entry is a plain holder with one getter and one setter
 * per column, and it does not implement DashboardContributor.Entry.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.EXPED, viewName = "(ReqItem-Export)")
public class RequiredItems extends BaseDominoView<RequiredItems.RequiredItemEntry> {

    private static final long serialVersionUID = 1L;

    public static class RequiredItemEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        private String itemNo;
        /**
         * Kept apart from description and shortDescription; each column has its own setter and
         * none of them is derived from another.
         */
        private String statusShort;
        private String description;
        private String shortDescription;
        private String type;
        private String ref;
        /**
         * Day-precision dates. Any of them may be null when the row has no value for it.
         */
        private LocalDate received;
        private LocalDate submitted;
        private LocalDate approved;
        /**
         * Boolean objects, so each flag can be null as well as true or false.
         */
        private Boolean impactLeadTime;
        private Boolean attachments;
        /**
         * Stored as plain text exactly as set.
         */
        private String annotations;

        public String getItemNo() {
            return itemNo;
        }

        public String getStatusShort() {
            return statusShort;
        }

        public String getDescription() {
            return description;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getType() {
            return type;
        }

        public String getRef() {
            return ref;
        }

        public LocalDate getReceived() {
            return received;
        }

        public LocalDate getSubmitted() {
            return submitted;
        }

        public LocalDate getApproved() {
            return approved;
        }

        public Boolean getImpactLeadTime() {
            return impactLeadTime;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public String getAnnotations() {
            return annotations;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public void setStatusShort(String statusShort) {
            this.statusShort = statusShort;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public void setReceived(LocalDate received) {
            this.received = received;
        }

        public void setSubmitted(LocalDate submitted) {
            this.submitted = submitted;
        }

        public void setApproved(LocalDate approved) {
            this.approved = approved;
        }

        public void setImpactLeadTime(Boolean impactLeadTime) {
            this.impactLeadTime = impactLeadTime;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        public void setAnnotations(String annotations) {
            this.annotations = annotations;
        }

    }

    /**
     * The constructor sits after the nested class, but like the other project views it only passes
     * the project number to the base view.
     */
    public RequiredItems(String projectNo) {
        super(projectNo);
    }

}
