/*
 * Declares a typed view over the Domino view named by VIEW_NAME in the DbKey.FIELD database, and
 * gives its entries a second role as Select2 items. PurchaseOrderEntry holds one order's values.
 * Through ISelect2Item it turns itself into a Select2Item whose value is docId and whose label is
 * built from vendorName and authOrderNo. isCreditCard is a null-safe boolean beside the raw
 * Boolean getter, and the constructor forwards a project number to the base view unchanged.
 */
package net.pribeno.endeavour60.views.fielddb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.ISelect2Item;
import net.pribeno.endeavour60.services.Select2Item;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * (PurchaseOrders-Export)
 */
@BackingDominoView(dbKey = DbKey.FIELD, viewName = PurchaseOrders.VIEW_NAME)
public class PurchaseOrders extends BaseDominoView<PurchaseOrders.PurchaseOrderEntry> {

    private static final long serialVersionUID = 1L;

    public static final String VIEW_NAME = "(PurchaseOrders-Export)";

    @ParentView(name = VIEW_NAME)
    public static class PurchaseOrderEntry extends AbstractDataViewEntry implements ISelect2Item {
        private static final long serialVersionUID = 1L;

        private String vendorName;
        private Date poDate;
        private String orderNo;
        /**
         * orderNo, authOrderNo and manualOrderNo are kept apart; only authOrderNo reaches the
         * Select2 label.
         */
        private String authOrderNo;
        private String manualOrderNo;
        private Boolean attachments;
        private Boolean creditCard;
        private Double amount;
        private String status;
        private String approveLevel;
        private String responsible;
        private String invoiceStatus;
        private String invoicing;
        /**
         * type is the name PurchaseOrdersWaste passes to addFilter, together with "Waste
         * Disposal".
         */
        private String type;
        private String docId;

        /**
         * The && short-circuits before unboxing, so null never throws. A null creditCard gives
         * false, Boolean.FALSE gives false, and only Boolean.TRUE gives true. getCreditCard
         * returns the raw value, null included.
         */
        public boolean isCreditCard() {
            return creditCard != null && creditCard;
        }

        /**
         * The item value is docId, so two entries with the same docId give the same value. The
         * label passes vendorName, a single space and authOrderNo, in that order, to
         * NullUtil.stringBuilder, which decides how a null part appears. orderNo and manualOrderNo
         * play no part in the item.
         */
        @Override
        public Select2Item toSelect2Item() {
            return Select2Item.createFromValueLabel(docId, NullUtil.stringBuilder(vendorName, " ", authOrderNo).toString());
        }

        public String getVendorName() {
            return vendorName;
        }

        public Date getPoDate() {
            return poDate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getAuthOrderNo() {
            return authOrderNo;
        }

        public String getManualOrderNo() {
            return manualOrderNo;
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

        public String getType() {
            return type;
        }

        public String getDocId() {
            return docId;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public void setPoDate(Date poDate) {
            this.poDate = poDate;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setAuthOrderNo(String authOrderNo) {
            this.authOrderNo = authOrderNo;
        }

        public void setManualOrderNo(String manualOrderNo) {
            this.manualOrderNo = manualOrderNo;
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

        public void setType(String type) {
            this.type = type;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }
    }

    /**
     * Forwards the project number unchanged to the base view.
     */
    public PurchaseOrders(String projectNo) {
        super(projectNo);
    }

}
