/*
 * Declares a typed view over the Domino view "(InvoicesByVendor-Export)" in the DbKey.FIELD
 * database, with InvoiceByVendorEntry as the entry type BaseDominoView works with. Its annotation
 * sets subcategories = true, which only the two by-vendor views here set. A category string given
 * to the constructor goes unchanged to the base view. The entry only holds values through getters
 * and setters and computes nothing.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (InvoicesByVendor-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(InvoicesByVendor-Export)", subcategories = true)
public class InvoicesByVendor extends BaseDominoView<InvoicesByVendor.InvoiceByVendorEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Forwards the category unchanged; this class does not check it, so null or empty handling
     * rests with the base view.
     */
    public InvoicesByVendor(String category) {
        super(category);
    }

    public static class InvoiceByVendorEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private String vendor;
        private String source;
        private Date invoiceDate;
        /**
         * attached, recurring and electronicPay are Boolean objects and may be null. Code that
         * tests one directly in a condition throws NullPointerException when it is null.
         */
        private Boolean attached;
        private String invoiceNo;
        private Boolean recurring;
        private Boolean electronicPay;
        private Double amount;
        private String status;
        /**
         * uploadFlag is an Integer and starts as null, so it must be checked before being compared
         * with an int.
         */
        private Integer uploadFlag;
        /**
         * subTotal, tax and total are independent fields. No code here adds subTotal and tax, so
         * with 100.0 and 8.0 set, total still holds whatever was last set rather than 108.0.
         */
        private Double subTotal;
        private Double tax;
        private Double total;
        private String approveLevel;
        private String checkNo;
        private Date checkDate;

        public String getVendor() {
            return vendor;
        }

        public String getSource() {
            return source;
        }

        public Date getInvoiceDate() {
            return invoiceDate;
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

        public Boolean getElectronicPay() {
            return electronicPay;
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

        public Double getSubTotal() {
            return subTotal;
        }

        public Double getTax() {
            return tax;
        }

        public Double getTotal() {
            return total;
        }

        public String getApproveLevel() {
            return approveLevel;
        }

        public String getCheckNo() {
            return checkNo;
        }

        /**
         * Returns the stored Date itself, so mutating the result changes this entry.
         */
        public Date getCheckDate() {
            return checkDate;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setInvoiceDate(Date invoiceDate) {
            this.invoiceDate = invoiceDate;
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

        public void setElectronicPay(Boolean electronicPay) {
            this.electronicPay = electronicPay;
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

        public void setSubTotal(Double subTotal) {
            this.subTotal = subTotal;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public void setApproveLevel(String approveLevel) {
            this.approveLevel = approveLevel;
        }

        public void setCheckNo(String checkNo) {
            this.checkNo = checkNo;
        }

        public void setCheckDate(Date checkDate) {
            this.checkDate = checkDate;
        }
    }

}
