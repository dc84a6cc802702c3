/*
 * Declares a typed view over the Domino view "(TMJournals-Export)" in the DbKey.FIELD database,
 * with TMJournalEntry as its entry type. The constructor forwards a project number to the base
 * view unchanged. The entry only stores and returns values, and each starts as null until its
 * setter is called.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (TMJournals-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(TMJournals-Export)")
public class TMJournals extends BaseDominoView<TMJournals.TMJournalEntry> {

    private static final long serialVersionUID = 1L;

    public static class TMJournalEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private String vendor;
        private String contractNo;
        private String chgOrderId;
        /**
         * coDate, coStartDate and coFinishDate are not checked against one another, so a finish
         * date earlier than the start date is stored as given.
         */
        private Date coDate;
        private Date coStartDate;
        private Date coFinishDate;
        /**
         * chgOrderTotal, tmJournalTotal, tmJournalBal and tmJournalPercent are each set
         * separately. None is derived from the others here, so they can disagree and stay as set.
         */
        private Double chgOrderTotal;
        private Double tmJournalTotal;
        private Double tmJournalBal;
        private Double tmJournalPercent;
        private String status;

        public String getVendor() {
            return vendor;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getChgOrderId() {
            return chgOrderId;
        }

        /**
         * Returns the stored Date itself, not a copy; the same holds for the start and finish
         * dates.
         */
        public Date getCoDate() {
            return coDate;
        }

        public Date getCoStartDate() {
            return coStartDate;
        }

        public Date getCoFinishDate() {
            return coFinishDate;
        }

        public Double getChgOrderTotal() {
            return chgOrderTotal;
        }

        public Double getTmJournalTotal() {
            return tmJournalTotal;
        }

        public Double getTmJournalBal() {
            return tmJournalBal;
        }

        public Double getTmJournalPercent() {
            return tmJournalPercent;
        }

        public String getStatus() {
            return status;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setChgOrderId(String chgOrderId) {
            this.chgOrderId = chgOrderId;
        }

        public void setCoDate(Date coDate) {
            this.coDate = coDate;
        }

        public void setCoStartDate(Date coStartDate) {
            this.coStartDate = coStartDate;
        }

        public void setCoFinishDate(Date coFinishDate) {
            this.coFinishDate = coFinishDate;
        }

        public void setChgOrderTotal(Double chgOrderTotal) {
            this.chgOrderTotal = chgOrderTotal;
        }

        public void setTmJournalTotal(Double tmJournalTotal) {
            this.tmJournalTotal = tmJournalTotal;
        }

        public void setTmJournalBal(Double tmJournalBal) {
            this.tmJournalBal = tmJournalBal;
        }

        public void setTmJournalPercent(Double tmJournalPercent) {
            this.tmJournalPercent = tmJournalPercent;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * Forwards the project number unchanged to the base view.
     */
    public TMJournals(String projectNo) {
        super(projectNo);
    }

}
