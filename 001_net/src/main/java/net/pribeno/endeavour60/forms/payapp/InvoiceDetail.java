/*
 * Models one line of an invoice in the payment database: a description, a quantity and a unit
 * price whose product is kept in a stored amount, plus header values copied from the parent
 * Invoice. When a line is created under an invoice, createDocument copies the invoice's number,
 * status, project and vendor and contract values. A new line saved with no vendor contract id
 * loads those values from the invoice document named by invoiceDocId instead. Both paths then set
 * a cost code when the contract has exactly one. Every save recomputes the amount, and after a
 * save or a removal the parent invoice document is passed to PaymentRoutines.updateInvoice.
 */
package net.pribeno.endeavour60.forms.payapp;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.cache.CostCode;
import net.pribeno.endeavour60.cache.CostCodeCache;
import net.pribeno.endeavour60.cache.CostCodeKey;
import net.pribeno.endeavour60.cache.CostCodeKeyType;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.ApprovalStatus;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.ParentChildKey;
import net.pribeno.endeavour60.forms.annotation.ParentDocument;
import net.pribeno.endeavour60.forms.annotation.ParentDocumentLink;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.payments.PaymentRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Edit access is tied to the PaymentInvoices_Edit menu key, and the parent link declares that
 * invoiceDocId holds the docId of the owning Invoice.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.PaymentInvoices_Edit)
@FormInfo(formName="InvoiceDetail", dbKey = DbKey.PAYMENT)
@ParentDocument(
        parentList = @ParentDocumentLink(
                        parent = Invoice.class,
                        keyList = @ParentChildKey(
                                    parentKey = "docId",
                                    childKey = "invoiceDocId")))
public class InvoiceDetail extends CMSDocument {
    private static final long               serialVersionUID = 1L;
    // The only field marked @NotEmpty, so a line with a blank description fails bean validation.
    @NotEmpty @Column   private String      invoiceDetailDesc;
    @Column             private int         invoiceDetailQty;
    @Column             private double      invoiceDetailPrice;
    // Derived value: quantity times price, passed through EndeavourUtil.getCurrency. It is
    // recomputed whenever quantity or price is set and on every save, so a value written through
    // setInvoiceDetailAmt lasts only until then.
    @Column             private double      invoiceDetailAmt;
    // Filled in automatically only when the vendor contract has exactly one cost code; otherwise
    // it keeps whatever the caller set.
    @Column             private String      costCode;
    // Stored under the column name Status rather than the field name and converted through
    // ApprovalStatusConverter; it is copied from the parent invoice on create.
    @Column (value="Status")
    @Convert(ApprovalStatusConverter.class)
    private ApprovalStatus  approvalStatus;
    // Also the key for the cost-code lookup. An empty value on a first save is what makes
    // querySaveDocument copy the header values from the invoice.
    @Column             @ValidDocID private String      vendorContractDocId;
    @Column             @ValidDocID private String      ownerSummaryDocId;
    @Column             private String      vendorContractName;
    @Column             private String      vendorContractSection;
    @Column             private String      vendorName;
    @Column             private String      vendorPhone;
    @Column             private String      vendorContractNo;
    @Column             @ValidDocID private String      vendorDocId;
    @Column             private String      vendorNo;
    @Column             private String      vendorChgOrderNo;
    @Column             private String      payAppNo;
    @Column             @ValidDocID private String      payAppDocId;
    @Column             private String      invoiceNo;
    // Holds the parent Invoice's docId. It must be set before postSaveDocument or doRemoveDocument
    // run, because both pass it to Objects.requireNonNull and throw NullPointerException when it
    // is null.
    @Column             @ValidDocID private String      invoiceDocId;

    // Empty instance for a new line; fields stay at their defaults until createDocument or the
    // setters fill them.
    public InvoiceDetail( ) { }
    public InvoiceDetail( Document document ) { super(document); }

    // Refreshes the parent after a save: looks up the invoice document in the payment database by
    // invoiceDocId and hands it to PaymentRoutines.updateInvoice.
    private void _lsPostSave( org.garvovo.domino.@NonNull Document doc ) {
        org.garvovo.domino.Document invoice = DbKey.PAYMENT.getDocumentByDocID(Objects.requireNonNull(invoiceDocId));
        PaymentRoutines.updateInvoice(invoice);
    }

    // Performs the same parent refresh as a save, so the invoice is also updated when a line is
    // removed.
    @Override
    public void doRemoveDocument() {
        org.garvovo.domino.Document invoice = DbKey.PAYMENT.getDocumentByDocID(Objects.requireNonNull(invoiceDocId));
        PaymentRoutines.updateInvoice(invoice);
    }

    // Initialises a new line from the first Invoice in the parent context. With no invoice there,
    // it returns at once and leaves every field at its default.
    @Override
    public void createDocument( ParentDocumentContext contextDocumentList ) {
        Invoice invoice = NullUtil.unwrap(contextDocumentList.getDocumentList(Invoice.class).findFirst());
        if ( invoice == null ) {
            return;
        }
        invoiceDocId            = invoice.getDocId();
        setProjectNo(invoice.getProjectNo());
        invoiceNo               = invoice.getInvoiceNo();
        approvalStatus          = invoice.getApprovalStatus();
        vendorContractDocId     = invoice.getVendorContractDocId();
        ownerSummaryDocId       = invoice.getOwnerSummaryDocId();
        vendorContractName      = invoice.getVendorContractName();
        vendorContractSection   = invoice.getVendorContractSection();
        vendorName              = invoice.getVendorName();
        vendorContractNo        = invoice.getVendorContractNo();
        vendorDocId             = invoice.getVendorDocId();
        vendorNo                = invoice.getVendorNo();
        vendorChgOrderNo        = invoice.getVendorChangeOrderNo();

        // Runs only after vendorContractDocId has been copied, because the cache key is built from
        // it. For example, a contract with codes [A] sets costCode to A, while [A, B] or no codes
        // leaves costCode unchanged.
        List<String> costCodeList = getCostCodeList();
        if ( costCodeList != null && costCodeList.size() == 1 ) {
            costCode = costCodeList.get(0);
        }
    }

    // Save hook whose only work is to set the project common fields on the stored document through
    // CMSCommonRoutines.
    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
        CMSCommonRoutines.setProjectCommonFields(doc);
    }

    // Reader access is derived from the project number alone; @Hidden keeps the method out of the
    // generated OpenAPI description.
    @Override
    @Hidden
    protected CMSDocumentAccess getAccessMap() {
        return CMSDocumentAccess.readers(getProjectNo());
    }

    // Always returns true, so only an exception stops the save. Its work is to back-fill header
    // values and recompute the amount.
    @Override
    protected boolean querySaveDocument() {
        // The copy runs only for a line not yet written to disk whose vendor contract id is empty.
        // Saved lines, and lines that already carry a contract id, keep their values.
        if ( !isSavedToDisk() && EndeavourStrings.isEmpty(vendorContractDocId) ) {
            Invoice invoice = new Invoice();
            // The local name shadows the field. assertNotEmpty checks the field and returns the
            // value used for the lookup.
            String invoiceDocId = EndeavourUtil.assertNotEmpty(this.invoiceDocId, this, "invoiceDocId");
            org.garvovo.domino.Document invoiceDoc = DbKey.PAYMENT.getDocumentByDocID(invoiceDocId);
            try {
                // Loads just the listed fields from the stored invoice document into a fresh
                // Invoice object; the getters below then read those values.
                CMSDocumentUtil.loadFieldList(invoice, invoiceDoc,
                        Arrays.asList(new String[]{
                            "invoiceNo",
                            "approvalStatus",
                            "vendorContractDocId",
                            "ownerSummaryDocId",
                            "vendorContractName",
                            "vendorContractSection",
                            "vendorName",
                            "vendorContractNo",
                            "vendorDocId",
                            "vendorNo",
                            "vendorChangeOrderNo"
                        }),
                        false);
            } catch (CMSDocumentException e) {
                // A load failure is logged and rethrown unchecked, so the save aborts instead of
                // going on with empty header values.
                EndeavourUtil.logException(e);
                throw new RuntimeException(e);
            }

            // The same copy and the same single-cost-code rule as createDocument.
            setProjectNo(invoice.getProjectNo());
            invoiceNo               = invoice.getInvoiceNo();
            approvalStatus          = invoice.getApprovalStatus();
            vendorContractDocId     = invoice.getVendorContractDocId();
            ownerSummaryDocId       = invoice.getOwnerSummaryDocId();
            vendorContractName      = invoice.getVendorContractName();
            vendorContractSection   = invoice.getVendorContractSection();
            vendorName              = invoice.getVendorName();
            vendorContractNo        = invoice.getVendorContractNo();
            vendorDocId             = invoice.getVendorDocId();
            vendorNo                = invoice.getVendorNo();
            vendorChgOrderNo        = invoice.getVendorChangeOrderNo();

            List<String> costCodeList = getCostCodeList();
            if ( costCodeList != null && costCodeList.size() == 1 ) {
                costCode = costCodeList.get(0);
            }
        }
        // Runs on every save, new or existing, so the stored amount matches quantity times price
        // at save time.
        calculatePrice();

        return true;
    }

    @Override
    protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        _lsPostSave(doc);
    }

    // The int quantity is widened to double before multiplying, so there is no integer overflow.
    // For example, quantity 4 and price 12.5 give 50.0 before getCurrency.
    public void calculatePrice() {
        invoiceDetailAmt = EndeavourUtil.getCurrency(invoiceDetailQty * invoiceDetailPrice).doubleValue();
    }

    // Looks up the vendor contract's cost codes in the shared CostCodeCache, keyed by
    // CONTRACT_DOCID and vendorContractDocId. Returns their code strings in cache order, in a new
    // list the caller may change.
    public List<String> getCostCodeList() {
        CostCodeCache costCodeCache = CostCodeCache.getCostCodeCache();
        CostCodeKey key = new CostCodeKey(CostCodeKeyType.CONTRACT_DOCID, vendorContractDocId);
        List<CostCode> costCodeList = costCodeCache.getCostCodeList(key);

        List<String> resultList = new ArrayList<>();
        for ( CostCode costCode : costCodeList ) {
            resultList.add(costCode.getCostCode());
        }
        return resultList;
    }

    // Setting quantity or price recomputes the amount at once, so these two setters and
    // calculatePrice keep invoiceDetailAmt in step.
    public void setInvoiceDetailQty(int invoiceDetailQty) {
        this.invoiceDetailQty = invoiceDetailQty;
        calculatePrice();
    }

    public void setInvoiceDetailPrice(double invoiceDetailPrice) {
        this.invoiceDetailPrice = invoiceDetailPrice;
        calculatePrice();
    }
    public String getInvoiceDetailDesc() {
        return invoiceDetailDesc;
    }
    public int getInvoiceDetailQty() {
        return invoiceDetailQty;
    }
    public double getInvoiceDetailPrice() {
        return invoiceDetailPrice;
    }
    public double getInvoiceDetailAmt() {
        return invoiceDetailAmt;
    }
    public String getCostCode() {
        return costCode;
    }
    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }
    public String getVendorContractDocId() {
        return vendorContractDocId;
    }
    public String getOwnerSummaryDocId() {
        return ownerSummaryDocId;
    }
    public String getVendorContractName() {
        return vendorContractName;
    }
    public String getVendorContractSection() {
        return vendorContractSection;
    }
    public String getVendorName() {
        return vendorName;
    }
    public String getVendorPhone() {
        return vendorPhone;
    }
    public String getVendorContractNo() {
        return vendorContractNo;
    }
    public String getVendorDocId() {
        return vendorDocId;
    }
    public String getVendorNo() {
        return vendorNo;
    }
    public String getVendorChgOrderNo() {
        return vendorChgOrderNo;
    }
    public String getPayAppNo() {
        return payAppNo;
    }
    public String getPayAppDocId() {
        return payAppDocId;
    }
    public String getInvoiceNo() {
        return invoiceNo;
    }
    public String getInvoiceDocId() {
        return invoiceDocId;
    }
    public void setInvoiceDetailDesc(String invoiceDetailDesc) {
        this.invoiceDetailDesc = invoiceDetailDesc;
    }
    // The amount written here holds only until the next quantity or price change or the next save,
    // each of which recomputes it.
    public void setInvoiceDetailAmt(double invoiceDetailAmt) {
        this.invoiceDetailAmt = invoiceDetailAmt;
    }
    public void setCostCode(String costCode) {
        this.costCode = costCode;
    }
    public void setApprovalStatus(ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
    // Changes the cost-code lookup key, and on a first save it decides whether header values are
    // copied from the invoice.
    public void setVendorContractDocId(String vendorContractDocId) {
        this.vendorContractDocId = vendorContractDocId;
    }
    public void setOwnerSummaryDocId(String ownerSummaryDocId) {
        this.ownerSummaryDocId = ownerSummaryDocId;
    }
    public void setVendorContractName(String vendorContractName) {
        this.vendorContractName = vendorContractName;
    }
    public void setVendorContractSection(String vendorContractSection) {
        this.vendorContractSection = vendorContractSection;
    }
    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
    public void setVendorPhone(String vendorPhone) {
        this.vendorPhone = vendorPhone;
    }
    public void setVendorContractNo(String vendorContractNo) {
        this.vendorContractNo = vendorContractNo;
    }
    public void setVendorDocId(String vendorDocId) {
        this.vendorDocId = vendorDocId;
    }
    public void setVendorNo(String vendorNo) {
        this.vendorNo = vendorNo;
    }
    public void setVendorChgOrderNo(String vendorChgOrderNo) {
        this.vendorChgOrderNo = vendorChgOrderNo;
    }
    public void setPayAppNo(String payAppNo) {
        this.payAppNo = payAppNo;
    }
    public void setPayAppDocId(String payAppDocId) {
        this.payAppDocId = payAppDocId;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    // Changes which Invoice the parent link points to and which invoice document is refreshed
    // after a save or a removal.
    public void setInvoiceDocId(String invoiceDocId) {
        this.invoiceDocId = invoiceDocId;
    }

}
