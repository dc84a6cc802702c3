/*
 * Represents an invoice form whose fields map to document items through the @Column names, and
 * drives it through load, save and approval steps. On load, doLoadDocument derives the posting
 * status, fills in a default PO type, loads cost codes, recalculates line items and hands the
 * invoice to the source-totals routine. On save, querySaveDocument recomputes gross and net
 * amounts and refreshes the vendor fields when the monitored Vendor group changed, and
 * doSaveDocument writes the vendor picker entry. onSubmit validates before submission, and
 * onFinalApprove either reroutes the invoice to risk approval or sets its upload flag. Most status
 * changes read and update the shared approvalStatus object and then store it back through
 * setApprovalStatus.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.fielddb.CostCodeBreakdown;
import net.pribeno.endeavour60.forms.fielddb.ILineItemForm;
import net.pribeno.endeavour60.forms.fielddb.IRiskApprovalForm;
import net.pribeno.endeavour60.forms.fielddb.InvoiceHoldCode;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocumentUtil;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.fieldaccounting.FieldAccountingRoutines;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewEntryCollection;
import org.garvovo.domino.ViewNavigator;

@UsesDatabaseRoles(dbKey = DbKey.FIELD)
@UsesMenuAccess(editKeyList = MenuAccessKey.Invoices_Edit)
@FormInfo(formName = Invoice.FORM,  dbKey=DbKey.FIELD, removable=false)
@Data
@EqualsAndHashCode(callSuper = false)
public class Invoice extends ApprovalCMSDocument implements ProjectExpenseDocument, ILineItemForm, CostCodeSelectionItem, IRiskApprovalForm {
    
    private static final long serialVersionUID = 1L;
    public static final String FORM = "Invoice";
    /**
     * Line item limit reported through getMaxlineitems to the ILineItemForm defaults.
     */
    public static final int MAX_LINE_ITEMS = 38;      

    /**
     * The vendor display fields are written by updateVendor from the chosen organization, or set
     * to empty strings when the vendor is cleared.
     */
    @Column(value = "AuthVendor")
    private String vendor;
    
    @Column(value = "AuthVendorStreet")
    private String vendorAddress;
    
    @Column(value = "AuthVendorLocation")
    private String vendorLocation;

    /**
     * Belongs to the monitored "Vendor" field group, so changing it makes querySaveDocument reload
     * every other vendor field from the organization database.
     */
    @Column(value = "OrgDocID")
    @Monitored(fieldGroup = "Vendor")
    private String vendorId;

    @Column(value = "VendorNo")
    private String vendorNo;
    
    /**
     * Not a column: doLoadDocument rebuilds it from the "VendorEntry" item and doSaveDocument
     * writes it back to that same item.
     */
    private OrgPickerEntry vendorEntry;

    @Column(value = "InvType")
    private String invoiceType;
    
    @Column(value = "AuthOrderNo")
    private String orderNo;
    
    @Column(value = "InvoiceDesc")
    private String description;
    
    @Column(value = "AuInvNum")
    private String invoiceNo;
    
    /**
     * doInitialize sets a draft status for new invoices. getStatus, getUploadFlag, isLate and the
     * approval hooks all read through this object.
     */
    @Column(value = "Status")
    @Convert(ApprovalStatusConverter.class)
    @EditAccessSignifier
    private ApprovalStatus approvalStatus;
    
    /**
     * Derived from approvalStatus on each load and not stored as an item.
     */
    private String postingStatus;
    
    /**
     * Set by doInitialize to true when the user holds the Administrator or Accounting role in the
     * FIELD database.
     */
    private boolean accounting;

    @Column(value = "InvoiceDateDue")
    @Convert(DocumentDateOnlyConverter.class)
    private Date dueDate;

    @Column(value = "AuthDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date invoiceDate;
    
    @Column(value = "Terms")
    private int terms;
    
    @Column(value = "CheckNo")
    private String checkNo;

    @Column(value = "CheckDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date checkDate;
    
    @Column(value = "JointCheck")
    @Convert(BooleanYesNoConverter.class)
    private boolean jointCheck;
    
    @Column(value = "FedID")
    private String fedId;
    
    @Column(value = "POType")
    private String poType;
    
    /**
     * onFinalApprove sets the upload flag only when this is None or Check. Any other code, or
     * null, leaves the flag unchanged.
     */
    @Column(value = "Hold_cd")
    @Convert(EnumConverter.class)
    private InvoiceHoldCode holdCode;
    
    @Column
    private String payMethod;
    
    @Column(value = "PayAppPeriod")
    private String payAppPeriod;
    
    @Column(value = "InvoiceRetainage")
    @Currency
    @Convert(CurrencyConverter.class)
    private double retainageAmount;
    
    @Column(value = "InvoiceDiscount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double discountAmount;
    
    /**
     * Not entered directly: querySaveDocument sets it to grossAmount minus retainageAmount.
     */
    @Column(value = "InvoiceAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double netAmount;
    
    /**
     * Compared with totalInvoicesForSource after rounding to currency, in onFinalApprove,
     * getWarningMessageList and isWarningMessageListShown.
     */
    @Column(value = "SourceAmount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double sourceAmount;
    
    @Column(value = "TotalInvoicesForSource")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalInvoicesForSource;
    
    /**
     * Risk-management approval flag. onDraft, onReject, onCancel and onUnapprove reset it, and a
     * true value lets onFinalApprove skip the source-limit check.
     */
    @Column(value = "RMApproved")
    @Convert(BooleanYesNoConverter.class)
    private boolean rmApproved;
    
    @Column(value = "AuthFreight")
    @Currency
    @Convert(CurrencyConverter.class)
    private double freightAmount;
    
    @Column(value = "AuthTax")
    @Currency
    @Convert(CurrencyConverter.class)
    private double taxAmount;
    
    @Column(value = "AuthTotal")
    @Currency
    @Convert(CurrencyConverter.class)
    private double subtotalAmount;
    
    /**
     * Copied into grossAmount on save, and also used as the approval amount.
     */
    @Column(value = "AuthTotalAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double totalAmount;
    
    @Column(value = "GrossAmount")
    @Currency
    @Convert(CurrencyConverter.class)
    private double grossAmount;
    
    /**
     * Document ID of the order this invoice is raised against. onSubmit requires that document's
     * status to start with "A".
     */
    @Column(value = "SourceDocID")
    @ValidDocID
    private String sourceDocId;
    
    @Column
    private List<LineItem> itemList;
       
    @Column(value = "CostCode")
    private List<String> costCode;
    
    @Column(value = "CostAmt")
    private List<String> costAmt;
    
    /**
     * Not persisted; doInitialize starts it as an empty list.
     */
    private List<CostCodeBreakdown> costCodeBreakdown;
    
    /**
     * Passed to checkIfEditable, with an empty string used when it is unset.
     */
    @Column
    @EditAccessSignifier
    private String submitBy;
    
    @Column
    @Convert(DocumentDateTimeConverter.class)
    private Date submitOn;
    
    /**
     * onFinalApprove replaces it with the RiskApproval reference list when the invoice is rerouted
     * for risk approval.
     */
    @Column(value = "Notify")
    private List<String> notifyList;
 
    /**
     * Cost codes allowed for the project, filled by loadCostCodes and not stored on the document.
     */
    private List<String> costCodes;

    /**
     * Constructor to create a new invoice.
     */
    public Invoice(){
        super();
    }
    
    /**
     * Constructor for loading an existing approval.
     * @param document 
     */
    public Invoice(Document document) {
        super(document);
    }

    /**
     * Get the invoices for a source document by doc id.
     * @param docId
     *
     * @return list of Invoice
     */
    public static List<Invoice> getInvoiceList(String docId) {
        // An empty or null docId returns an empty mutable list without opening the view.
        List<Invoice> invoiceList = new ArrayList<>();
        if (EndeavourStrings.isEmpty(docId)) {
            return invoiceList;
        }
        // Reads only the "(Invoices)" category named by the source document ID, so the list holds
        // just the invoices for that source, in view order.
        View view = DbKey.FIELD.getView("(Invoices)");
        ViewNavigator viewNav = view.createViewNavFromCategory(docId);
        viewNav.setCacheGuidance(400);
        for (ViewEntry entry : viewNav) {
            String unid = entry.getUniversalID();
            // Each view entry is reloaded as a full Invoice by its universal ID.
            Invoice invoice = CMSDocument.get(unid, Invoice.class).get();
            invoiceList.add(invoice);
        }
        return invoiceList;
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        vendorEntry = OrgPickerEntry.fromDocument(doc, "VendorEntry", vendorId);
        // Must run after the stored Status item has been converted into approvalStatus, because it
        // dereferences that field.
        postingStatus = approvalStatus.getPostingStatus();
        String poType = this.poType;
        // A blank PO type is replaced with the translated "standard" label, so getApprovalType and
        // the risk exclusion check in onFinalApprove always see a value for loaded invoices.
        if(EndeavourStrings.isEmpty(poType)) {
            this.poType = FormTranslation.formTranslate("Invoice.poType.standard");
        }
        // Existing invoices use their own project number, while createDocument uses the current
        // user's project number.
        loadCostCodes(getProjectNo());
        calculateItemList();
        // Runs after the item list has been recalculated, so the routine sees current line totals.
        FieldAccountingRoutines.invoiceTotalsForSource(this);
    }

    @Override
    public String getFormTitle() {
        return ProjectExpenseDocumentUtil.getStatusBarText(this);
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        doc.replaceItemValue("VendorEntry", vendorEntry);
    }

    @Override
    protected boolean querySaveDocument() {
        // Line items are recalculated before the amounts are derived: gross becomes totalAmount
        // and net becomes gross minus retainage. For example, a total of 1,000.00 with 100.00
        // retainage gives gross 1,000.00 and net 900.00.
        calculateItemList();
        grossAmount = totalAmount;
        netAmount = grossAmount - retainageAmount;

        // A non-empty vendorId reloads the vendor from the ORG database, and an empty one clears
        // every vendor field. The save is never vetoed, because the method always returns true.
        if (isFieldGroupChanged("Vendor")) {
            if (vendorId != null && !vendorId.isEmpty()) {
                updateVendor(OrgPickerEntry.fromDocId(DbKey.ORG, vendorId));
            } else {
                updateVendor(OrgPickerEntry.createEmptyEntry());
            }
        }
        return true;
    }

    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        // A new invoice has no project number yet, so cost codes come from the user's current
        // project.
        loadCostCodes(UserInfo.getUserInfo().getProjectNo());
    }

    /**
     * Load the cost codes for the project.
     *
     * @param projectKey
     */
    private void loadCostCodes(String projectKey) {
        References references = References.getReferences();
        // Only cost codes whose type is listed in the "POCostTypes" reference are offered.
        String[] costCodeTypes = references.getReferenceAsArray(DbKey.FIELD, "POCostTypes");
        List<String> allowedTypes = java.util.Arrays.asList(costCodeTypes);
        costCodes = Contract.getCostCodes(projectKey, allowedTypes);
    }

    public String getStatus() {
        return approvalStatus.toString();
    }

    /**
     * isLate treats a flag of 2 or more as posted, and onFinalApprove sets the flag to 1 or -1.
     */
    public int getUploadFlag() {
        return approvalStatus.getUploadFlag();
    }

    @Override
    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    @Override
    public List<String> getCostCodes() {
        return costCodes;
    }

    @Override
    public String getSubmitBy() {
        return submitBy;
    }

    @Override
    public void setSubmitBy(String submitBy) {
        this.submitBy = submitBy;
    }

    @Override
    public void setApprovalStatus(ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Return the list of payment methods defined in References. If not defined
     * returns default.
     *
     * @return
     */
    public List<String> getPayMethodList() {
        // Falls back to AmEx and ACH when the reference list is null, empty, or has a blank first
        // entry.
        List<String> methodList = References.getReferences().getReferenceAsList(DbKey.FIELD, "ePaymentMethods");
        if (methodList == null || methodList.isEmpty() || "".equals(methodList.get(0))) {
            return Arrays.asList(new String[]{"AmEx", "ACH"});
        }

        return methodList;
    }
    
    @Override
    public void updateVendor(OrgPickerEntry entry) {
        // A non-empty entry copies the name, ID, address, location, federal ID and the vendor
        // number for this invoice's company. A null or empty entry resets all of them to empty
        // strings, so no stale vendor data survives.
        if (entry != null && !entry.isEmpty()) {
            this.vendorEntry = entry;
            this.vendor = entry.getCompanyName();
            this.vendorId = entry.getOrgDocId();
            Organization org = entry.getOrganization();
            this.vendorAddress = org.getAddress();
            this.vendorLocation = org.getLocation();
            this.vendorNo = org.getVendorNumber(getCompanyNo());
            this.fedId = org.getFederalId();
        } else {
            this.vendorEntry = OrgPickerEntry.createEmptyEntry();
            this.vendor = "";
            this.vendorAddress = "";
            this.vendorId = "";
            this.vendorLocation = "";
            this.vendorNo = "";
            this.fedId = "";
        }
    }
        
    /**
     * Get the invoice type followed by the order number.
     * 
     * @return String, not null.
     */
    public String getInvoiceFor(){
        // Joins the type and order number with a single space: type "PO" and order "1234" give "PO
        // 1234".
        StringBuilder text = NullUtil.stringBuilder(getInvoiceType());
        text.append(' ');
        text.append(getOrderNo());
        return text.toString();
    }
    
    /**
     * Return the Due date, which can be null.
     * 
     * @return Date, can be null.
     */
    public Date getDueDate(){
        return dueDate;
    }
    
    /**
     * Determines if the due date is late.
     * @return boolean
     */
    public boolean isLate(){
        // A missing due date is never late. Otherwise the due date is converted with
        // NullUtil.DEFAULT_ZONEID and compared with today's local date. The invoice is late only
        // when it is unposted (upload flag below 2) and today is strictly after the due date. For
        // example, with a due date of the 10th and today the 11th, flag 1 gives true and flag 2
        // gives false.
        Date dueDateTime = getDueDate();
        if(dueDateTime == null){
            return false;
        } else {
            LocalDate dueDate = dueDateTime.toInstant()
                    .atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
            LocalDate today = LocalDate.now();
            int uploadFlag = getUploadFlag();
            boolean posted = uploadFlag >= 2;
            return !posted && today.isAfter(dueDate);
        }
    }
    
    /**
     * Overload that takes a whole picker and passes the update to the shared project-expense
     * helper.
     */
    public void updateVendor(OrgPicker orgPicker){
        ProjectExpenseDocumentUtil.updateVendor(this, orgPicker);
    }

    public List<String> getCurrentVendor(){
        return ProjectExpenseDocumentUtil.getCurrentVendor(this);
    }
    
    @Override
    public List<SelectOption> getCostCodeSelectList() {
        return ProjectExpenseDocumentUtil.getCostCodeSelectList(this);
    }

    @Override
    public Date getItemDate() {
        return invoiceDate;
    }

    @Override
    public String getStatusText() {
        return description;
    }

    @Override
    public OrgPickerEntry getCurrentVendorEntry() {
        return vendorEntry;
    }
    
    @Override
    public ReferenceKeys getApprovalForm(){
        return ReferenceKeys.Approval_FieldDB_Invoice;
    }
    
    @Override
    public ActionFields getActionFields(){
        return ActionFields.fromDocument(this);
    }

    @Override
    public void onSubmit() throws ApprovalException {
        // The checks run in this order, and the first failure throws an ApprovalException: vendor
        // name, invoice number present, invoice number length, invoice date, duplicate number,
        // approved source document, and then line items.
        String authVendor = getVendor();
        if(EndeavourStrings.isEmpty(authVendor)){
            throw new ApprovalException(Translation.translate("Approval.Invoice.error.noVendorFound"));
        }

        String invoiceNo = getInvoiceNo();
        if(EndeavourStrings.isEmpty(invoiceNo)){
            throw new ApprovalException(Translation.translate("Approval.Invoice.error.invoiceNumberRequired"));
        }
        // At most 10 characters: "INV-000001" passes, while an eleventh character fails.
        if(invoiceNo.length() > 10){
            throw new ApprovalException(Translation.translate("Approval.Invoice.error.invoiceNumberTooLong", 10));
        }

        Date authDate = getInvoiceDate();
        if(authDate == null){
            throw new ApprovalException(Translation.translate("Approval.Invoice.error.invoiceDateRequired"));
        }
        
        // Check for duplicate invoice number
        String vendorNo = getVendorNo();
        // The duplicate key is the vendor number followed directly by the invoice number: vendor
        // "V100" with invoice "5531" gives "V1005531".
        String key = NullUtil.stringBuilder(vendorNo).append(invoiceNo).toString();
        View view = DbKey.FIELD.getView("(InvoiceNumbers)");
        boolean dupInvoiceNo = false;
        ViewEntryCollection vec = view.getAllEntriesByKey(key, true);
        // Two or more matches always count as a duplicate. A single match is a duplicate only when
        // it is another document, so an invoice that already appears in the view under its own key
        // can still be resubmitted.
        if(vec.getCount() > 1){
            dupInvoiceNo = true;
        } else if(vec.getCount() == 1){
            ViewEntry viewEntry = vec.getFirstEntry();
            if(!viewEntry.getUniversalID().equals(getUnid())){
                dupInvoiceNo = true;
            }
        }
        if(dupInvoiceNo){
            throw new ApprovalException(Translation.translate("Approval.Invoice.error.duplicate"));
        }
        
        String sourceDocId = getSourceDocId();
        // Checked only when a source ID is set and that document is found. The message calls it a
        // Purchase Order when its Form starts with "P", and a Work Order otherwise.
        if (sourceDocId != null && !sourceDocId.isEmpty()) {
            org.garvovo.domino.Document docSource = CMSDocumentUtil.getDocumentByDocId(sourceDocId, DbKey.FIELD);
            if (docSource != null) {
                String sourceStatus = docSource.getItemValueString("Status");
                if (!sourceStatus.startsWith("A")) {
                    String sourceType = docSource.getItemValueString("Form").startsWith("P") ? "Purchase Order" : "Work Order";
                    String errMsg = String.format("The %s is %s and must be Approved!", sourceType, sourceStatus);
                    throw new ApprovalException(errMsg);
                }
            }
        }

        // Line item validation failures are rethrown as ApprovalException with the same message,
        // so callers handle only one exception type.
        try {
            submitValidationForLineItemList();
        }catch(ValidationException ve){
            throw new ApprovalException(ve.getMessage());
        }
    }

    /**
     * Resets the risk approval.
     *
     * @throws ApprovalException
     */
    @Override
    public void onDraft() throws ApprovalException {
        setRmApproved(false);
    }

    @Override
    public void onReject(String comment)
            throws ApprovalException {
        // Rejection clears any earlier risk approval, the same as draft, cancel and unapprove.
        setRmApproved(false);
    }

    /**
     * When canceled approved is reset to false.
     *
     * @throws ApprovalException
     */
    @Override
    public void onCancel() throws ApprovalException {
        setRmApproved(false);
    }

    /**
     * Intermediate approvals change nothing on the invoice.
     */
    @Override
    public void onApprove() throws ApprovalException {
    }

    @Override
    public void onFinalApprove() throws ApprovalException {
        // PO types listed in InvoiceTypeRiskExclusions skip the risk check. Otherwise, when the
        // InvoiceSourceLimit reference is on and the invoice is not risk-approved, it is rerouted
        // if the rounded invoice total for the source exceeds the source amount. For example,
        // 5,200.00 against 5,000.00 reroutes it, while equal amounts do not.
        List<String> hideList = ReferenceKeys.InvoiceTypeRiskExclusions.list().orElseGet(ArrayList::new);
        if (!hideList.contains(getPoType())) {
            boolean riskApproved = isRmApproved();
            boolean limit = ReferenceKeys.InvoiceSourceLimit.yes().orElse(false);
            if (limit && !riskApproved) {
                BigDecimal sourceInvoiceTotal = EndeavourUtil.getCurrency(getTotalInvoicesForSource());
                BigDecimal sourceAmount = EndeavourUtil.getCurrency(getSourceAmount());
                if (sourceInvoiceTotal.compareTo(sourceAmount) > 0) {
                    List<String> notifyList = ReferenceKeys.RiskApproval.list().orElse(null);
                    // Rerouting needs a non-empty RiskApproval list. The status becomes
                    // NEED_RISK_APPROVAL, that list becomes both the notify and approver lists,
                    // and the early return leaves the upload flag untouched. An empty list falls
                    // through to the upload step.
                    if (EndeavourUtil.isListNotEmpty(notifyList)) {
                        ApprovalStatus status = getApprovalStatus();
                        status.setStatus(Approval.Status.NEED_RISK_APPROVAL);
                        setApprovalStatus(status);
                        setNotifyList(notifyList);
                        setApproverList(notifyList);
                        return;
                    }
                }
            }
        }
        // Upload the invoice as Ready 
        InvoiceHoldCode holdCode = getHoldCode();
        // A missing vendor number sets the upload flag to -1 instead of 1.
        if(InvoiceHoldCode.None.equals(holdCode) || InvoiceHoldCode.Check.equals(holdCode)){
            ApprovalStatus status = getApprovalStatus();
            // Check required fields
            String vendorNo = getVendorNo();
            if(EndeavourStrings.isEmpty(vendorNo)){
                status.setUploadFlag(-1);
            } else {
                status.setUploadFlag(1);
            }
            setApprovalStatus(status);
        }
    }

    /**
     * Approve for risk management.
     *
     * @return
     */
    public boolean riskApprove() {
        return FieldAccountingRoutines.approveForRiskManagement(this);
    }

    /**
     * Gets warning messages for approval.
     *
     * @return
     */
    public List<String> getWarningMessageList() {
        // A single warning is added when the source amount is below the total invoiced against it.
        // The message receives the total first and then the source amount.
        List<String> messageList = new ArrayList<>();
        BigDecimal sourceAmt = EndeavourUtil.getCurrency(getSourceAmount());
        BigDecimal totalInvoices = EndeavourUtil.getCurrency(getTotalInvoicesForSource());

        if (sourceAmt.compareTo(totalInvoices) < 0) {
            String message = FormTranslation.formTranslate("Invoice.warning.sourceExceedsTotal",
                    getTotalInvoicesForSource(), getSourceAmount());
            messageList.add(message);
        }
        return messageList;
    }

    /**
     * Allow warnings be hidden.
     *
     * @return
     */
    public boolean isWarningMessageListShown() {
        BigDecimal sourceAmt = EndeavourUtil.getCurrency(getSourceAmount());
        BigDecimal totalInvoices = EndeavourUtil.getCurrency(getTotalInvoicesForSource());
        ApprovalStatus status = getApprovalStatus();
        // Uses the same over-limit condition as getWarningMessageList, but hides the warning once
        // the invoice is canceled.
        return !status.isCanceled() && sourceAmt.compareTo(totalInvoices) < 0;
    }
    
    public boolean isRiskApprovalShown(){
        ApprovalStatus status = getApprovalStatus();
        // Shown only when the status code is 'N' and isInApproverList holds.
        return status.isStatus('N') && isInApproverList();
    }
    
    @Override
    public void onUnapprove() throws ApprovalException {
        setRmApproved(false);
    }

    /**
     * No dependent documents are updated for invoices.
     */
    @Override
    public void updateDependants() {
    }
    
    @Override
    public String getApprovalType() {
        return getPoType();
    }
    
    @Override
    public BigDecimal getApprovalAmount() {
        // The amount submitted for approval comes from totalAmount, which is the same value as
        // grossAmount after a save.
        return BigDecimal.valueOf(getTotalAmount());
    }

    @Override
    public Date getSubmitOn() {
        return submitOn;
    }

    @Override
    public void setSubmitOn(Date submitOn) {
        this.submitOn = submitOn;
    }

    @Override
    public List<String> getApproverList() {
        // Approvers are stored in the approval status rather than in a field of this class. The
        // setter updates that object and then stores it back.
        return getApprovalStatus().getApproverList();
    }

    @Override
    public void setApproverList(List<String> approverList) {
        ApprovalStatus status = getApprovalStatus();
        status.setApproverList(approverList);
        setApprovalStatus(status);
    }

    @Override
    public List<String> getNotifyList() {
        return notifyList;
    }

    @Override
    public void setNotifyList(List<String> notifyList) {
        this.notifyList = notifyList;
    }

    /**
     * Get the vendor address, location, vendor number and federal id,
     * separated by new line characters.
     *
     * @return String
     */
    public String getVendorInformation() {
        // Produces four newline-separated lines: street, location, the translated vendor-number
        // label and the translated federal-ID label.
        return NullUtil.stringBuilder(vendorAddress)
                .append('\n')
                .append(vendorLocation)
                .append('\n')
                .append(Translation.translate("vendorNoAndLabel", vendorNo))
                .append('\n')
                .append(Translation.translate("federalIdAndLabel", fedId))
                .toString();
    }
    
    @Override
    protected void doInitialize(){
        // Ordering matters here: the item list is filled out before one line item is added, and
        // the approval status starts as draft.
        approvalStatus = ApprovalStatus.draft();
        this.itemList = new ArrayList<>();
        fillOutItemList(itemList);
        addLineItem();

        this.costCodeBreakdown = new ArrayList<>();
        
        accounting = CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Administrator)
                || CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Accounting);
    }
    
    @Override
    protected boolean checkIfEditable() {
        // Asserts that a status is present and uses an empty string for a missing submitter before
        // asking the accounting routine whether edit mode is allowed.
        ApprovalStatus approvalStatus = EndeavourUtil.assertNotNullType(this.approvalStatus, ApprovalStatus.class, this, "approvalStatus");
        String submitBy = EndeavourUtil.assertDefaultIfEmpty(this.submitBy, "");
        return FieldAccountingRoutines.allowEditMode(this, approvalStatus, submitBy);
    }

    @Override
    public int getMaxlineitems() {
        return MAX_LINE_ITEMS;
    }

    /**
     * These three overrides call the ILineItemForm default methods directly.
     */
    @Override
    public List<LineItem> getActiveItemList() {
        return ILineItemForm.super.getActiveItemList();
    }

    @Override
    public void addLineItem() {
        ILineItemForm.super.addLineItem();
    }

    @Override
    public boolean isAddItemButtonVisible() {
        return ILineItemForm.super.isAddItemButtonVisible();
    }

    @Override
    public String getVendorDocId() {
        // Returns the organization document ID stored in the "OrgDocID" item.
        return vendorId;
    }
}
