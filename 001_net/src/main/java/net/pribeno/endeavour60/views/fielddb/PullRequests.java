/*
 * Declares a typed view over the Domino view named by VIEW_NAME in the DbKey.FIELD database, with
 * PullRequestEntry as its entry type. The one constant feeds both @BackingDominoView on the view
 * and @ParentView on the entry, so the two annotations name the same view. One constructor
 * forwards a category to the base view; the other passes null instead.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (PullRequests-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = PullRequests.VIEW_NAME)
public class PullRequests extends BaseDominoView<PullRequests.PullRequestEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Must stay a compile-time constant because annotation attributes accept only constant
     * expressions. Changing it renames the view for both annotations at once.
     */
    public static final String VIEW_NAME = "(PullRequests-Export)";

    public PullRequests(String category) {
        super(category);
    }

    /**
     * Passes null where the other constructor passes a category, so the base view receives no
     * category value.
     */
    public PullRequests() {
        super(null);
    }

    /**
     * Names the same view as the class annotation through VIEW_NAME, which ties this entry type to
     * it.
     */
    @ParentView(name = VIEW_NAME)
    public static class PullRequestEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private Date requestDate;
        private String requestType;
        private String dumpsterNo;
        private String dumpsterType;
        private String dumpsterSize;
        private String dumpsterLocation;
        private String status;
        private String invoiceNo;
        /**
         * docId is a plain String set like any other field; nothing here fills it in or checks it.
         */
        private String docId;
        private String pullNumber;
        private Date pullDate;
        /**
         * weight and amount are Double objects that may be null. Nothing relates them, so no
         * amount is computed from weight here.
         */
        private Double weight;
        private Double amount;

        /**
         * Returns the stored Date itself, not a copy; the same holds for pullDate.
         */
        public Date getRequestDate() {
            return requestDate;
        }

        public String getRequestType() {
            return requestType;
        }

        public String getDumpsterNo() {
            return dumpsterNo;
        }

        public String getDumpsterType() {
            return dumpsterType;
        }

        public String getDumpsterSize() {
            return dumpsterSize;
        }

        public String getDumpsterLocation() {
            return dumpsterLocation;
        }

        public String getStatus() {
            return status;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getDocId() {
            return docId;
        }

        public String getPullNumber() {
            return pullNumber;
        }

        public Date getPullDate() {
            return pullDate;
        }

        public Double getWeight() {
            return weight;
        }

        public Double getAmount() {
            return amount;
        }

        public void setRequestDate(Date requestDate) {
            this.requestDate = requestDate;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public void setDumpsterNo(String dumpsterNo) {
            this.dumpsterNo = dumpsterNo;
        }

        public void setDumpsterType(String dumpsterType) {
            this.dumpsterType = dumpsterType;
        }

        public void setDumpsterSize(String dumpsterSize) {
            this.dumpsterSize = dumpsterSize;
        }

        public void setDumpsterLocation(String dumpsterLocation) {
            this.dumpsterLocation = dumpsterLocation;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setPullNumber(String pullNumber) {
            this.pullNumber = pullNumber;
        }

        public void setPullDate(Date pullDate) {
            this.pullDate = pullDate;
        }

        public void setWeight(Double weight) {
            this.weight = weight;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

    }

}
