/*
 * Declares a typed view over the Domino view "(WorkOrders-Export)" in the DbKey.FIELD database,
 * with WorkOrderEntry as its entry type. The constructor forwards a project number to the base
 * view unchanged. The entry only stores and returns values, and unlike
 * PurchaseOrders.PurchaseOrderEntry it has no docId, no null-safe isCreditCard and no Select2Item
 * conversion.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (WorkOrders-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(WorkOrders-Export)")
public class WorkOrders extends BaseDominoView<WorkOrders.WorkOrderEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Every field is a reference type that starts as null; setters store their argument without
     * checks.
     */
    public static class WorkOrderEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private String vendor;
        private String orderNo;
        private Date woDate;
        private Boolean attachments;
        /**
         * creditCard is a Boolean with only the raw getter, so getCreditCard may return null, and
         * a condition written directly on it throws NullPointerException in that case.
         */
        private Boolean creditCard;
        private Double amount;
        private String status;
        /**
         * balanceDue is stored as set; nothing here computes it from amount.
         */
        private Double balanceDue;
        private String approveLevel;
        private String responsible;
        private String invoiceStatus;
        private String invoicing;

        public String getVendor() {
            return vendor;
        }

        public String getOrderNo() {
            return orderNo;
        }

        /**
         * Returns the stored Date itself, so mutating the result changes this entry.
         */
        public Date getWoDate() {
            return woDate;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public Boolean getCreditCard() {
            return creditCard;
        }

        public Double getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public Double getBalanceDue() {
            return balanceDue;
        }

        public String getApproveLevel() {
            return approveLevel;
        }

        public String getResponsible() {
            return responsible;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getInvoicing() {
            return invoicing;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setWoDate(Date woDate) {
            this.woDate = woDate;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }

        public void setCreditCard(Boolean creditCard) {
            this.creditCard = creditCard;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setBalanceDue(Double balanceDue) {
            this.balanceDue = balanceDue;
        }

        public void setApproveLevel(String approveLevel) {
            this.approveLevel = approveLevel;
        }

        public void setResponsible(String responsible) {
            this.responsible = responsible;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public void setInvoicing(String invoicing) {
            this.invoicing = invoicing;
        }

    }

    /**
     * Forwards the project number to the base view with no check of its own.
     */
    public WorkOrders(String projectNo) {
        super(projectNo);
    }

}
