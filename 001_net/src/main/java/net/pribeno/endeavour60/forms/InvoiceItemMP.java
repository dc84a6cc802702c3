/*
 * Maps a read-only invoice line item in the field database to its stored columns and presents it
 * as a project expense whose cost code is chosen from a list. Most members are plain accessors
 * over persisted columns. vendorDocId is stored under the OrgDocID column, the item date goes
 * through a date-only converter, and the amount goes through a currency converter. The cost code
 * choices come from getCostCodes. On its first call that method reads the parent invoice document
 * named by invoiceDocId and caches the codes in costCodes. getCostCodeSelectList passes this
 * object to a shared helper that builds the selectable options.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocumentUtil;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;

/**
 * The FormInfo flags bind the form to the field database and mark it as neither editable nor
 * removable.
 */
@FormInfo(
        formName = "InvoiceItemMP"
        , dbKey = DbKey.FIELD
        , editable = false
        , removable = false)
public class InvoiceItemMP extends CMSDocument implements ProjectExpenseDocument, CostCodeSelectionItem {
    private static final long serialVersionUID = 1L;

    @Column
    @ValidDocID
    private String invoiceDocId;
    @Column
    @ValidDocID
    private String sourceDocId;
    @Column
    private String invoiceNo;
    @Column
    private String invoiceDesc;
    @Column
    private String authVendor;
    @Column
    private String vendorNo;
    /**
     * Stored under the column name OrgDocID rather than a name taken from the field, and returned
     * by getVendorDocId for the expense interface.
     */
    @Column(value = "OrgDocID")
    @ValidDocID
    private String vendorDocId;
    @Column
    private String invoiceItemNo;
    /**
     * The date-only converter governs how this value is written to and read from the document.
     */
    @Column
    @Convert(DocumentDateOnlyConverter.class)
    private Date invoiceItemDate;
    @Column
    private String invoiceItemDesc;
    /**
     * Held as a double in memory; CurrencyConverter handles the stored form and the Currency
     * constraint validates the value.
     */
    @Column
    @Currency
    @Convert(CurrencyConverter.class)
    private double invoiceItemAmt;
    @Column
    private String invoiceItemPO;
    @Column
    private String invoiceItemCostCode;
    @Column
    private String invoiceItemError;

    /**
     * Not a column, so it is never persisted. It is a cache filled by getCostCodes or set through
     * setCostCodes, and null means it has not been loaded yet.
     */
    private List<String> costCodes;

    public InvoiceItemMP() {
    }

    public InvoiceItemMP(Document document) {
        super(document);
    }

    /**
     * Gives the interface its expense date from the invoice item date, so this and
     * getInvoiceItemDate always return the same value.
     */
    @Override
    public Date getItemDate() {
        return invoiceItemDate;
    }

    /**
     * @return the invoiceDocId
     */
    public String getInvoiceDocId() {
        return invoiceDocId;
    }

    /**
     * @param invoiceDocId the invoiceDocId to set
     */
    public void setInvoiceDocId(String invoiceDocId) {
        this.invoiceDocId = invoiceDocId;
    }

    /**
     * @return the sourceDocId
     */
    public String getSourceDocId() {
        return sourceDocId;
    }

    /**
     * @param sourceDocId the sourceDocId to set
     */
    public void setSourceDocId(String sourceDocId) {
        this.sourceDocId = sourceDocId;
    }

    /**
     * @return the invoiceNo
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * @param invoiceNo the invoiceNo to set
     */
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * @return the invoiceDesc
     */
    public String getInvoiceDesc() {
        return invoiceDesc;
    }

    /**
     * @param invoiceDesc the invoiceDesc to set
     */
    public void setInvoiceDesc(String invoiceDesc) {
        this.invoiceDesc = invoiceDesc;
    }

    /**
     * @return the authVendor
     */
    public String getAuthVendor() {
        return authVendor;
    }

    /**
     * @param authVendor the authVendor to set
     */
    public void setAuthVendor(String authVendor) {
        this.authVendor = authVendor;
    }

    /**
     * @return the vendorNo
     */
    public String getVendorNo() {
        return vendorNo;
    }

    /**
     * @param vendorNo the vendorNo to set
     */
    public void setVendorNo(String vendorNo) {
        this.vendorNo = vendorNo;
    }

    /**
     * @return the invoiceItemNo
     */
    public String getInvoiceItemNo() {
        return invoiceItemNo;
    }

    /**
     * @param invoiceItemNo the invoiceItemNo to set
     */
    public void setInvoiceItemNo(String invoiceItemNo) {
        this.invoiceItemNo = invoiceItemNo;
    }

    /**
     * @return the invoiceItemDate
     */
    public Date getInvoiceItemDate() {
        return invoiceItemDate;
    }

    /**
     * @param invoiceItemDate the invoiceItemDate to set
     */
    public void setInvoiceItemDate(Date invoiceItemDate) {
        this.invoiceItemDate = invoiceItemDate;
    }

    /**
     * @return the invoiceItemDesc
     */
    public String getInvoiceItemDesc() {
        return invoiceItemDesc;
    }

    /**
     * @param invoiceItemDesc the invoiceItemDesc to set
     */
    public void setInvoiceItemDesc(String invoiceItemDesc) {
        this.invoiceItemDesc = invoiceItemDesc;
    }

    /**
     * @return the invoiceItemAmt
     */
    public double getInvoiceItemAmt() {
        return invoiceItemAmt;
    }

    /**
     * @param invoiceItemAmt the invoiceItemAmt to set
     */
    public void setInvoiceItemAmt(double invoiceItemAmt) {
        this.invoiceItemAmt = invoiceItemAmt;
    }

    /**
     * @return the invoiceItemPO
     */
    public String getInvoiceItemPO() {
        return invoiceItemPO;
    }

    /**
     * @param invoiceItemPO the invoiceItemPO to set
     */
    public void setInvoiceItemPO(String invoiceItemPO) {
        this.invoiceItemPO = invoiceItemPO;
    }

    /**
     * @return the invoiceItemCostCode
     */
    public String getInvoiceItemCostCode() {
        return invoiceItemCostCode;
    }

    /**
     * @param invoiceItemCostCode the invoiceItemCostCode to set
     */
    public void setInvoiceItemCostCode(String invoiceItemCostCode) {
        this.invoiceItemCostCode = invoiceItemCostCode;
    }

    /**
     * @return the invoiceItemError
     */
    public String getInvoiceItemError() {
        return invoiceItemError;
    }

    /**
     * @param invoiceItemError the invoiceItemError to set
     */
    public void setInvoiceItemError(String invoiceItemError) {
        this.invoiceItemError = invoiceItemError;
    }

    /**
     * @param costCodes the costCodes to set
     */
    public void setCostCodes(List<String> costCodes) {
        // Replaces the cache. A non-null list stops getCostCodes from reading the invoice
        // document, and null makes the next call read it again.
        this.costCodes = costCodes;
    }

    @Override
    public String getStatusText() {
        // The item description serves as the status text.
        return this.invoiceItemDesc;
    }

    /**
     * Vendor picker selections have no effect here; the vendor stays whatever vendorDocId holds.
     */
    @Override
    public void updateVendor(OrgPickerEntry entry) {
    }

    @Override
    public OrgPickerEntry getCurrentVendorEntry() {
        // A new empty entry on every call, so a picker shows no current vendor for this item.
        return OrgPickerEntry.createEmptyEntry();
    }

    @Override
    public List<String> getCostCodes() {
        // Loads only once. After the first call the list is non-null even if it stayed empty
        // because no invoice was found, so later calls return the cached list without another
        // lookup.
        if (this.costCodes == null) {
            this.costCodes = new ArrayList<String>();
            final View view = DbKey.FIELD.getView("(DocIDs)");
            // Looks up the parent invoice in the (DocIDs) view using exact key matching. If no
            // invoice matches, doc is null and the cached list stays empty.
            final org.garvovo.domino.Document doc = view.getFirstDocumentByKey(this.invoiceDocId, true);

            if (doc != null) {
                final List<String> costCodeList = NullUtil.getItemValues(doc, "CostCodes",
                                                                         String.class);
                final List<String> addCostCodeList = NullUtil.getItemValues(doc,
                                                                            "AdditionalCostCodes",
                                                                            String.class);

                // Regular codes come first, then the additional ones, and duplicates are kept. For
                // example, CostCodes [A, B] and AdditionalCostCodes [B] give [A, B, B]. A null or
                // empty item is simply skipped.
                if (costCodeList != null && !costCodeList.isEmpty()) {
                    this.costCodes.addAll(costCodeList);
                }

                if (addCostCodeList != null && !addCostCodeList.isEmpty()) {
                    this.costCodes.addAll(addCostCodeList);
                }

            }
        }
        return this.costCodes;
    }

    @Override
    public List<SelectOption> getCostCodeSelectList() {
        return ProjectExpenseDocumentUtil.getCostCodeSelectList(this);
    }

    @Override
    public ApprovalStatus getApprovalStatus() {
        return null;
    }

    @Override
    public String getVendorDocId() {
        return this.vendorDocId;
    }
}
