/*
 * Reads the same (BackCharges-Export) view of the CONTRACT database as BackCharges, but with
 * category handling switched on and a row type that adds a contractVendor value. The constructor
 * forwards the category and then enables categories on the base view, in that order. This
 * BackChargeEntry is a separate nested class from BackCharges.BackChargeEntry: it shares no code
 * with it and does not implement the dashboard interface.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(
		dbKey = DbKey.CONTRACT,
        viewName = "(BackCharges-Export)"
)
public class BackChargesByVendor extends BaseDominoView<BackChargesByVendor.BackChargeEntry> {
    private static final long serialVersionUID = 1L;

    /**
     * setAllowCategories(true) runs after super, so the flag ends up set whatever the base
     * constructor chose for it.
     */
    public BackChargesByVendor(String category) {
        super(category);
        this.setAllowCategories(true);
    }

    /**
     * Plain row bean that stores and returns values unchanged, with boxed numbers and flags left
     * null when unset.
     */
    public static class BackChargeEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        /**
         * Extra value absent from BackCharges.BackChargeEntry, kept apart from vendor so that the
         * two can differ.
         */
        private String contractVendor;
        private String vendor;
        private String orderNo;
        private Date bcDate;
        private Boolean attachments;
        /**
         * Boxed Double, so a missing amount stays null, and unboxing it throws
         * NullPointerException.
         */
        private Double amount;
        private String status;
        private String contractNo;
        private String chgOrderNo;
        private String reference;
        private String description;

        public String getContractVendor() {
            return contractVendor;
        }

        public String getVendor() {
            return vendor;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Date getBcDate() {
            return bcDate;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        /**
         * Returns the stored Double as is, with no rounding or currency handling here.
         */
        public Double getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getChgOrderNo() {
            return chgOrderNo;
        }

        public String getReference() {
            return reference;
        }

        public String getDescription() {
            return description;
        }

        public void setContractVendor(String contractVendor) {
            this.contractVendor = contractVendor;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setBcDate(Date bcDate) {
            this.bcDate = bcDate;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public void setChgOrderNo(String chgOrderNo) {
            this.chgOrderNo = chgOrderNo;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }
}
