/*
 * Binds a view to the Domino view "(WorkOrdersByVendor-Export)" in the FIELD database, with
 * subcategories enabled, and declares the row type that view produces. The outer class holds no
 * state of its own, so any behaviour of a WorkOrdersByVendor comes from BaseDominoView. The nested
 * entry is a plain mutable bean with one property per column. Every property uses a boxed or
 * reference type, so an unset column stays null rather than becoming 0 or false. The Excel
 * exporter in this document chooses cell formats by a value's runtime class, so the declared types
 * of these properties decide how the columns are formatted there.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.FIELD, viewName = "(WorkOrdersByVendor-Export)", subcategories = true)
public class WorkOrdersByVendor extends BaseDominoView<WorkOrdersByVendor.WorkOrderByVendorEntry>{
    /**
     * Fixed at 1, so serialized forms stay compatible only while the serializable fields keep
     * their names and types.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The category string is passed unchanged to the BaseDominoView constructor, and nothing else
     * is initialised here.
     */
    public WorkOrdersByVendor(String category) {
        super(category);
    }

    /**
     * Has no constructor of its own, so every field starts as null until a setter runs. The
     * getters return exactly what was last set.
     */
    public static class WorkOrderByVendorEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        /**
         * Each field is one column of the row. Because the numeric fields are boxed, a caller that
         * unboxes an unset one, as in double d = getAmount(), throws NullPointerException.
         */
        private String vendor;
        private String orderNo;
        private Date authDate;
        /**
         * Boxed Boolean, so this field can be true, false or null for unset.
         */
        private Boolean attached;
        private String invoiceNo;
        private Double amount;
        private String type;
        private String status;
        /**
         * Boxed Integer, so null means unset rather than 0.
         */
        private Integer uploadFlag;
        private Double authAmount;
        private String invoiceStatus;
        private Double invoicedAmount;
        private Double balanceDue;
        private String approveLevel;
        private String form;

        public String getVendor() {
            return vendor;
        }
        public String getOrderNo() {
            return orderNo;
        }
        /**
         * Returns the stored Date object itself. A caller that mutates it therefore changes this
         * entry as well.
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
        public Double getAmount() {
            return amount;
        }
        public String getType() {
            return type;
        }
        public String getStatus() {
            return status;
        }
        public Integer getUploadFlag() {
            return uploadFlag;
        }
        public Double getAuthAmount() {
            return authAmount;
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
        public void setAmount(Double amount) {
            this.amount = amount;
        }
        public void setType(String type) {
            this.type = type;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public void setUploadFlag(Integer uploadFlag) {
            this.uploadFlag = uploadFlag;
        }
        public void setAuthAmount(Double authAmount) {
            this.authAmount = authAmount;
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
