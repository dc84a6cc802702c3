/*
 * Binds the Domino view "(Invoices)" in the database chosen by DbKey.FIELD to Invoice, the entry
 * type BaseDominoView is parameterised with. Each Invoice field is tied to a view column through
 * @FieldDataSource, so the Java name and the column name can differ. The constructor forwards a
 * document id to the base view, and Invoice itself only stores and returns values.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (Invoices)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(Invoices)")
public class InvoicesByDocument extends BaseDominoView<InvoicesByDocument.Invoice> {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the values of one entry. Every field is a reference type and starts as null, so a
     * getter returns null until its setter has been called, and unboxing that null throws
     * NullPointerException.
     */
    public static class Invoice extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        /**
         * The column names are the only link to the view. Some differ from the field only in case,
         * as Status and status do; others differ entirely, as AuInvNum and invoiceNo do. Renaming
         * a field therefore leaves its column unchanged, while editing a columnName changes the
         * column it is tied to.
         */
        @FieldDataSource(columnName = "AuInvNum")
        private String invoiceNo;
        @FieldDataSource(columnName = "InvoiceDesc")
        private String description;
        /**
         * Gross, retainage and net amounts are stored side by side. Nothing here derives one from
         * the others, so each holds exactly what was set.
         */
        @FieldDataSource(columnName = "GrossAmount")
        private Double grossAmount;
        @FieldDataSource(columnName = "InvoiceRetainage")
        private Double retainage;
        @FieldDataSource(columnName = "InvoiceAmt")
        private Double netAmount;
        @FieldDataSource(columnName = "AuthOrderNo")
        private String orderNo;
        @FieldDataSource(columnName = "Status")
        private String status;
        @FieldDataSource(columnName = "UploadFlag")
        private Integer uploadFlag;
        @FieldDataSource(columnName = "AuthDate")
        private Date invoiceDate;
        @FieldDataSource(columnName = "InvoiceDateDue")
        private Date dueDate;

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getDescription() {
            return description;
        }

        public Double getGrossAmount() {
            return grossAmount;
        }

        public Double getRetainage() {
            return retainage;
        }

        public Double getNetAmount() {
            return netAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getStatus() {
            return status;
        }

        public Integer getUploadFlag() {
            return uploadFlag;
        }

        /**
         * Returns the stored Date object itself, not a copy, so a caller that mutates it also
         * changes this entry.
         */
        public Date getInvoiceDate() {
            return invoiceDate;
        }

        public Date getDueDate() {
            return dueDate;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGrossAmount(Double grossAmount) {
            this.grossAmount = grossAmount;
        }

        public void setRetainage(Double retainage) {
            this.retainage = retainage;
        }

        public void setNetAmount(Double netAmount) {
            this.netAmount = netAmount;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUploadFlag(Integer uploadFlag) {
            this.uploadFlag = uploadFlag;
        }

        public void setInvoiceDate(Date invoiceDate) {
            this.invoiceDate = invoiceDate;
        }

        public void setDueDate(Date dueDate) {
            this.dueDate = dueDate;
        }
    }

    /**
     * Passes the document id straight to the base constructor; this class does no null or empty
     * check of its own.
     */
    public InvoicesByDocument(String docId) {
        super(docId);
    }

}
