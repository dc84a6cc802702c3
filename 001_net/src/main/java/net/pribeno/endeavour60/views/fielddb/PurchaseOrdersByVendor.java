/*
 * Declares a typed view over the Domino view "(PurchaseOrdersByVendor-Export)" in the DbKey.FIELD
 * database, with subcategories = true and PurchaseOrderByVendorEntry as the entry type. The
 * constructor forwards a category to the base view unchanged. Unlike
 * PurchaseOrders.PurchaseOrderEntry, the entry has no @ParentView annotation and does not
 * implement ISelect2Item, so it offers no toSelect2Item.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (PurchaseOrdersByVendor-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(PurchaseOrdersByVendor-Export)", subcategories = true)
public class PurchaseOrdersByVendor extends BaseDominoView<PurchaseOrdersByVendor.PurchaseOrderByVendorEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Passes the category through with no null or empty check of its own.
     */
    public PurchaseOrdersByVendor(String category) {
        super(category);
    }

    /**
     * Every field is a reference type that starts as null; getters return the stored value as is
     * and setters store whatever they are given, with no validation.
     */
    public static class PurchaseOrderByVendorEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private String vendor;
        private String orderNo;
        private Date authDate;
        /**
         * attached and recurring are Boolean objects that may be null; unboxing a null one throws
         * NullPointerException.
         */
        private Boolean attached;
        private String invoiceNo;
        private Boolean recurring;
        private Double amount;
        private String status;
        private Integer uploadFlag;
        /**
         * purchaseAmount, invoicedAmount and balanceDue are stored independently. balanceDue is
         * not computed here, so with 100.0 and 40.0 set it holds whatever was set rather than
         * 60.0.
         */
        private Double purchaseAmount;
        private String invoiceStatus;
        private Double invoicedAmount;
        private Double balanceDue;
        private String approveLevel;
        /**
         * form is a free String; no code here restricts its value.
         */
        private String form;

        public String getVendor() {
            return vendor;
        }

        public String getOrderNo() {
            return orderNo;
        }

        /**
         * Returns the stored Date itself, so mutating the result changes this entry.
         */
        public Date getAuthDate() {
            return authDate;
        }

        public Boolean getAttached() {
            return attached;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public Boolean getRecurring() {
            return recurring;
        }

        public Double getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public Integer getUploadFlag() {
            return uploadFlag;
        }

        public Double getPurchaseAmount() {
            return purchaseAmount;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public Double getInvoicedAmount() {
            return invoicedAmount;
        }

        public Double getBalanceDue() {
            return balanceDue;
        }

        public String getApproveLevel() {
            return approveLevel;
        }

        public String getForm() {
            return form;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAuthDate(Date authDate) {
            this.authDate = authDate;
        }

        public void setAttached(Boolean attached) {
            this.attached = attached;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setRecurring(Boolean recurring) {
            this.recurring = recurring;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUploadFlag(Integer uploadFlag) {
            this.uploadFlag = uploadFlag;
        }

        public void setPurchaseAmount(Double purchaseAmount) {
            this.purchaseAmount = purchaseAmount;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public void setInvoicedAmount(Double invoicedAmount) {
            this.invoicedAmount = invoicedAmount;
        }

        public void setBalanceDue(Double balanceDue) {
            this.balanceDue = balanceDue;
        }

        public void setApproveLevel(String approveLevel) {
            this.approveLevel = approveLevel;
        }

        public void setForm(String form) {
            this.form = form;
        }

    }

}
