/*
 * Models a purchase order as a Domino form, with its fields mapped to document items through
 * column annotations and converters. Loading rebuilds the vendor and contact picker entries, the
 * type, cost-code and ship-to choice lists, the line items and the order totals. Before each save
 * the line items are recalculated, and the ship-to location and vendor details are refreshed when
 * their monitored field groups changed; the first save also stamps the date, draft status and a
 * generated PO number. Approval callbacks check the vendor and line items on submit, assign a PO
 * number when needed, and on final approval route large vendor totals to risk approvers. The risk
 * flag is cleared on every step back.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.enums.SelectItemEnum;
import net.pribeno.endeavour60.forms.fielddb.CostCodeBreakdown;
import net.pribeno.endeavour60.forms.fielddb.ILineItemForm;
import net.pribeno.endeavour60.forms.fielddb.IRiskApprovalForm;
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocumentUtil;
import net.pribeno.endeavour60.forms.fielddb.ShipToOption;
import net.pribeno.endeavour60.forms.fielddb.WorkOrderHoldCode;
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
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.DateTime;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesMenuAccess(editKeyList = MenuAccessKey.PurchaseOrders_Edit)
@FormInfo(formName = "PurchaseOrder", dbKey = DbKey.FIELD, removable = false)
@Data
@EqualsAndHashCode(callSuper = false)
public class PurchaseOrder extends ApprovalCMSDocument implements ProjectExpenseDocument, ILineItemForm, CostCodeSelectionItem, IRiskApprovalForm {

    private static final long serialVersionUID = 1L;

    /**
     * DecimalFormat pattern that zero-pads the numeric part of a PO number to at least five
     * digits; longer numbers are not cut.
     */
    private static final String PO_NUMBER_PAD = "00000";

    public static final String FORM = "PurchaseOrder";

    /**
     * Upper bound on line items, exposed to the line-item logic through getMaxlineitems.
     */
    public static final int MAX_LINE_ITEMS = 38;

    @Column("AuthDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date purchaseOrderDate;
    @Column("AuthVendor")
    private String vendor;
    @Column("VendorNo")
    private String vendorNo;

    @Column("AuthVendorStreet")
    private String vendorAddress;

    @Column("AuthVendorLocation")
    private String vendorLocation;

    /**
     * Part of the monitored "Vendor" group; a change to it makes querySaveDocument reload all
     * vendor fields from the organization record.
     */
    @Column("OrgDocID")
    @ValidDocID
    @Monitored(fieldGroup = "Vendor")
    private String vendorDocId;

    /**
     * Not a mapped column; doSaveDocument writes it to the "VendorEntry" item, and doLoadDocument
     * reads it back from that item.
     */
    @NotNull
    private OrgPickerEntry vendorEntry;

    @Column("WMContactDocID")
    @ValidDocID
    private String contactDocId;

    @Column("WMContact")
    private String contactName;

    @Column("ContactPhone")
    private String contactPhone;

    @Column("ContactFax")
    private String contactFax;

    @Column("ContactEmail")
    private String contactEmail;

    private OrgPickerEntry contactEntry;

    /**
     * Holds "New" after loading until a real number is assigned, on first save or through
     * createPoNumber during approval.
     */
    @Column("AuthOrderNo")
    private String poNumber;

    @Column("Status")
    @Convert(ApprovalStatusConverter.class)
    @EditAccessSignifier
    private ApprovalStatus approvalStatus;

    @Column("POType")
    @NotEmpty
    private String type;

    @Column("Description")
    @NotEmpty
    private String description;

    /**
     * These two rates have no column mapping, so they are not read from or written to the document
     * by the mapping.
     */
    private double projectTaxRate;

    private double taxRate;

    @Column("AuthFreight")
    @Currency
    @Convert(CurrencyConverter.class)
    private double freightAmount;

    @Column("AuthTax")
    @Currency
    @Convert(CurrencyConverter.class)
    private double taxAmount;

    @Column("AuthTotal")
    @Currency
    @Convert(CurrencyConverter.class)
    private double authTotal;

    @Column("AuthTotalAmt")
    @Currency
    @Convert(CurrencyConverter.class)
    private double authTotalAmt;

    @Column("ProjectVendorTotal")
    @Currency
    @Convert(CurrencyConverter.class)
    private double projectVendorTotal;

    @Column("ProjectVendorWOTotal")
    @Currency
    @Convert(CurrencyConverter.class)
    private double projectVendorWOTotal;

    @Column("RMApproved")
    @Convert(BooleanYesNoConverter.class)
    private boolean rmApproved;

    /**
     * The Shipping-group fields are monitored so that querySaveDocument only recomputes the
     * ship-to location when one of them changed.
     */
    @Column
    @Convert(EnumConverter.class)
    @Monitored(fieldGroup = "Shipping")
    private ShipToOption shipToOption;

    @Column
    private String shipToName;

    @Column
    private String poNotes;

    @Column
    @Monitored(fieldGroup = "Shipping")
    private String shipToStreet;

    @Column
    @Monitored(fieldGroup = "Shipping")
    private String shipToCity;

    @Column
    @Monitored(fieldGroup = "Shipping")
    private String shipToState;

    @Column
    @Monitored(fieldGroup = "Shipping")
    private String shipToZip;

    @Column
    private String shipToLocation;

    @Column
    private String shipVia;

    @Column("ShipDate")
    private String shipDate;

    @Column("AuDelDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date deliveryDate;

    @Column("AuDelNum")
    private String deliveryTicket;

    @Column
    @Convert(BooleanYesNoConverter.class)
    private boolean manualEntry;

    @Column
    private String manualOrderNum;

    @Column("Hold_cd")
    @Convert(EnumConverter.class)
    private WorkOrderHoldCode holdCode;

    /**
     * This list and the next three are UI support lists without column mappings, rebuilt by
     * loadTypesAndCodes on load and create, and by getInvoiceList on first access.
     */
    private List<String> typeList;

    private List<String> costCodes;

    private List<Invoice> invoiceList;

    private List<SelectOption> shipToOptionList;

    @Column
    @EditAccessSignifier
    private String submitBy;

    @Column
    @Convert(DocumentDateTimeConverter.class)
    private Date submitOn;

    @Column("Notify")
    private List<String> notifyList;

    @Column
    private List<LineItem> itemList;

    /**
     * The stored cost codes of this order, distinct from costCodes, which lists the codes the
     * project allows; the type-ahead searches this list.
     */
    @Column("CostCode")
    private List<String> costCode;

    @Column("CostAmt")
    private List<String> costAmt;

    private List<CostCodeBreakdown> costCodeBreakdown;

    /**
     * True when the user holds the Administrator or Accounting role in the field database, set in
     * doInitialize.
     */
    private boolean accounting;

    public PurchaseOrder() {
    }

    public PurchaseOrder(Document document) {
        super(document);
    }

    /**
     * Rebuilds the three choice lists for the given project and must run before the form shows its
     * type, cost-code or ship-to selectors.
     */
    private void loadTypesAndCodes(String projectNo) {
        // Copied into a new list so the standard types appended below do not change the list
        // returned by the reference key.
        typeList = new ArrayList<>(ReferenceKeys.POTypes.list().orElseGet(ArrayList::new));
        // Missing standard types are appended in this fixed order after the configured ones; for
        // example a configured list of Recurring and Rental becomes Recurring, Rental, Standard,
        // Waste Disposal.
        for (String stdType : Arrays.asList("Standard", "Recurring", "Waste Disposal")) {
            if (!typeList.contains(stdType)) {
                typeList.add(stdType);
            }
        }
        // Only cost codes whose type is in the POCostTypes reference list are offered; an absent
        // reference list yields an empty allowed list.
        List<String> allowedTypes = ReferenceKeys.POCostTypes.list().orElseGet(ArrayList::new);
        costCodes = Contract.getCostCodes(projectNo, allowedTypes);
        List<SelectOption> shipToOptionList = new ArrayList<>(SelectItemEnum.getSelectItemList(ShipToOption.class));
        // Looks up the project through the projectNo argument, so the cost codes and the division
        // check come from the same project.
        Project project = ProjectCache.getProjectCache().getProjectByNo(projectNo);
        // A project without a division number cannot ship to the division, so that option is
        // dropped from this form's copy of the list.
        if (EndeavourStrings.isEmpty(project.getDivisionNo())) {
            shipToOptionList.remove(ShipToOption.Division.toSelectOption());
        }
        this.shipToOptionList = shipToOptionList;
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        // Picker entries are rebuilt from stored items, using the stored doc IDs, so the pickers
        // show the saved vendor and contact.
        vendorEntry = OrgPickerEntry.fromDocument(doc, "VendorEntry", vendorDocId);
        contactEntry = OrgPickerEntry.contactFromDocument(doc, "ContactEntry", contactDocId);
        if (poNumber == null || poNumber.isEmpty()) {
            poNumber = "New";
        }
        // Uses the document's own project, unlike createDocument, which uses the signed-in user's
        // project.
        loadTypesAndCodes(getProjectNo());
        // Line items are recalculated before the order totals are computed.
        calculateItemList();
        FieldAccountingRoutines.calculateOrderTotals(this);
    }

    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        // Only the choice lists are prepared here; field defaults come from doInitialize.
        loadTypesAndCodes(UserInfo.getUserInfo().getProjectNo());
    }

    @Override
    public String getFormTitle() {
        return ProjectExpenseDocumentUtil.getStatusBarText(this);
    }

    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
        Session session = EndeavourUtil.getSession();
        // setAnyTime drops the time part, so AuthDate is stored as a date only.
        DateTime dateTime = session.createDateTime(new java.util.Date());
        dateTime.setAnyTime();
        doc.replaceItemValue("AuthDate", dateTime);
        doc.replaceItemValue("Status", "Draft");
        doc.replaceItemValue("UploadFlag", 0);
        // The number is generated once, on first save, and written both to the field and to the
        // AuthOrderNo item so that both agree.
        poNumber = newPONumber();
        doc.replaceItemValue("AuthOrderNo", poNumber);
    }

    @Override
    protected boolean querySaveDocument() {
        // Always returns true, so this step only brings derived values up to date and never blocks
        // a save.
        calculateItemList();
        if (isFieldGroupChanged("Shipping")) {
            // A user-specified address builds the location from city, state and zip; for any other
            // ship-to option the address is computed by the accounting routine.
            if (isShipToEditable()) {
                shipToLocation = Organization.buildLocation(shipToCity, shipToState, shipToZip);
            } else {
                FieldAccountingRoutines.shipToCompute(this);
            }
        }
        if (isFieldGroupChanged("Vendor")) {
            String vendorId = vendorDocId;
            // The vendor is reloaded from the organization database by doc ID, so name, address,
            // location and vendor number follow the chosen record; an empty ID clears them all.
            if (vendorId != null && !vendorId.isEmpty()) {
                updateVendor(OrgPickerEntry.fromDocId(DbKey.ORG, vendorId));
            } else {
                updateVendor(OrgPickerEntry.createEmptyEntry());
            }
        }
        return true;
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        doc.replaceItemValue("VendorEntry", vendorEntry);
    }

    private String newPONumber() {
        return newPONumber(getProjectNo());
    }

    /**
     * Takes the last entry of the project's category in the PO numbers view, adds one, pads it and
     * appends the author's initials. If the last entry's second column holds "41", the number
     * becomes 42 and, for a full name "X Y", the result is "00042XY".
     */
    @SuppressWarnings("unchecked")
    public static String newPONumber(final String projectNo) {
        UserInfo userInfo = UserInfo.getUserInfo();
        Session session = EndeavourUtil.getSession();
        int poNumber;
        try {
            // Any failure here, whether a missing view or a column value that does not parse as a
            // base-10 integer, falls back to 0, so the result then starts at "00001".
            View view = DbKey.FIELD.getView(session, "(PONumbers)");
            ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
            viewNav.setCacheGuidance(400);
            ViewEntry viewEntry = viewNav.getLast();
            String poNumberStr;
            // A project with no PO yet starts from 0, so its first number is "00001".
            if (viewEntry == null) {
                poNumberStr = "0";
            } else {
                poNumberStr = NullUtil.toString(viewEntry.getColumnValues().get(1));
            }
            poNumber = Integer.parseInt(poNumberStr, 10);
        } catch (Exception e) {
            poNumber = 0;
        }
        poNumber++;
        DecimalFormat df = new DecimalFormat(PO_NUMBER_PAD);
        StringBuilder newPoNumber = NullUtil.stringBuilder(df.format(poNumber));
        String author = userInfo.getFullName();
        // The full name must be non-empty; the first character is the first initial.
        newPoNumber.append(author.charAt(0));
        // The character after the first space is the last initial; with no space indexOf gives -1,
        // so the first character is used again.
        char lastInitial = author.charAt(author.indexOf(' ') + 1);
        newPoNumber.append(lastInitial);
        return newPoNumber.toString();
    }

    /**
     * Loaded lazily on first access and cached, so later calls on this instance do not query the
     * invoices again.
     */
    public List<Invoice> getInvoiceList() {
        if (invoiceList == null) {
            invoiceList = Invoice.getInvoiceList(getDocId());
        }
        return invoiceList;
    }

    /**
     * Keeps all six vendor fields consistent: a null or empty entry clears every one to an empty
     * string instead of leaving stale values.
     */
    @Override
    public void updateVendor(OrgPickerEntry entry) {
        if (entry != null && !entry.isEmpty()) {
            vendorEntry = entry;
            vendor = entry.getCompanyName();
            vendorDocId = entry.getOrgDocId();
            Organization org = entry.getOrganization();
            vendorAddress = org.getAddress();
            vendorLocation = org.getLocation();
            // The vendor number depends on the company, so the same organization can give
            // different numbers for different companies.
            vendorNo = org.getVendorNumber(getCompanyNo());
        } else {
            vendorEntry = OrgPickerEntry.createEmptyEntry();
            vendor = "";
            vendorAddress = "";
            vendorDocId = "";
            vendorLocation = "";
            vendorNo = "";
        }
    }

    @Override
    public double getFreightAmount() {
        return freightAmount;
    }

    @Override
    public double getTaxAmount() {
        return taxAmount;
    }

    /**
     * Relies on itemList being non-null, which doInitialize guarantees.
     */
    public int getLineItemCount() {
        return itemList.size();
    }

    /**
     * Relies on approvalStatus being non-null, which doInitialize sets to draft.
     */
    public String getStatus() {
        return approvalStatus.toString();
    }

    @Override
    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    @Override
    public void setApprovalStatus(ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;

    }

    /**
     * The total is the AuthTotalAmt item, while the subtotal below is AuthTotal; setTotalAmount
     * and setSubtotalAmount write the same pair.
     */
    @Override
    public double getTotalAmount() {
        return authTotalAmt;
    }

    @Override
    public double getSubtotalAmount() {
        return authTotal;
    }

    @Override
    public List<String> getCostCodes() {
        return costCodes;
    }

    /**
     * Builds an HTML list of up to maxResults stored cost codes that start with the typed text,
     * ignoring case. For input "01", the entry "0100 Labor" becomes <li>0100<span
     * class="informal"> Labor</span></li>, with the description keeping its leading space.
     */
    public String getCostCodeTypeAhead(String costCodeTA, final int maxResults) {
        StringBuilder typeAheadHtml = new StringBuilder(100);
        List<String> matches = new ArrayList<>();
        int matchesFound = 0;
        for (String costCode : this.costCode) {
            if (!EndeavourStrings.startsWithIgnoreCase(costCode, costCodeTA)) {
                continue;
            }
            matches.add(costCode);
            // The count is checked only after a match is added, so a match is still returned when
            // maxResults is zero or less.
            if (++matchesFound >= maxResults) {
                break;
            }
        }
        typeAheadHtml.append("<ul>");
        for (String costCode : matches) {
            // Each entry must contain a space, since the code is the text before the first space
            // and the description is the rest.
            int pos = costCode.indexOf(' ');
            String code = costCode.substring(0, pos);
            String description = costCode.substring(pos);
            typeAheadHtml.append("<li>");
            typeAheadHtml.append(code);
            typeAheadHtml.append("<span class=\"informal\">");
            typeAheadHtml.append(description);
            typeAheadHtml.append("</span></li>");
        }
        typeAheadHtml.append("</ul>");
        return typeAheadHtml.toString();
    }

    @Override
    public List<LineItem> getItemList() {
        return itemList;
    }

    @Override
    public Date getItemDate() {
        return purchaseOrderDate;
    }

    @Override
    public String getStatusText() {
        return vendor;
    }

    /**
     * Ship-to fields are editable only on an editable form whose option is Specify; this also
     * decides how querySaveDocument derives the location.
     */
    public boolean isShipToEditable() {
        return isEditable() && ShipToOption.Specify.equals(shipToOption);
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
    public OrgPickerEntry getCurrentVendorEntry() {
        return vendorEntry;
    }

    public void updateVendor(OrgPicker orgPicker) {
        ProjectExpenseDocumentUtil.updateVendor(this, orgPicker);
    }

    public List<String> getCurrentVendor() {
        return ProjectExpenseDocumentUtil.getCurrentVendor(this);
    }

    @Override
    public List<SelectOption> getCostCodeSelectList() {
        return ProjectExpenseDocumentUtil.getCostCodeSelectList(this);
    }

    @Override
    public int getMaxlineitems() {
        return MAX_LINE_ITEMS;
    }

    @Override
    public void setItemList(List<LineItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public ReferenceKeys getApprovalForm() {
        return ReferenceKeys.Approval_FieldDB_PurchaseOrder;
    }

    @Override
    public ActionFields getActionFields() {
        return ActionFields.fromDocument(this);
    }

    /**
     * Rejects submission without a vendor and turns line-item validation failures into approval
     * errors with the same message. A number is assigned only when createPoNumber allows it.
     */
    @Override
    public void onSubmit() throws ApprovalException {
        String authVendor = getVendor();
        if (EndeavourStrings.isEmpty(authVendor)) {
            throw new ApprovalException(Translation.translate("Approval.Purchaseorder.error.noVendorFound"));
        }
        try {
            submitValidationForLineItemList();
        } catch (ValidationException ve) {
            throw new ApprovalException(ve.getMessage());
        }
        String orderNo = getPoNumber();
        if (createPoNumber(orderNo, false)) {
            String projectNo = getProjectNo();
            setPoNumber(PurchaseOrder.newPONumber(projectNo));
        }
    }


    @Override
    public void onDraft() throws ApprovalException {
        // Clearing the risk flag here, and on reject, cancel and unapprove, makes a later final
        // approval run the risk check again.
        setRmApproved(false);
    }

    @Override
    public void onReject(String comment) throws ApprovalException {
        setRmApproved(false);
    }

    @Override
    public void onCancel() throws ApprovalException {
        setRmApproved(false);
    }

    @Override
    public void onApprove() throws ApprovalException {
    }

    /**
     * Assigns a missing PO number whatever the submit setting, then checks the risk rule. For
     * example, with a limit of 10000 and a vendor total of 12500 on an order not yet risk
     * approved, the status becomes NEED_RISK_APPROVAL and the RiskApproval list becomes both the
     * notify and approver list.
     */
    @Override
    public void onFinalApprove() throws ApprovalException {
        String orderNo = getPoNumber();
        if (createPoNumber(orderNo, true)) {
            String projectNo = getProjectNo();
            setPoNumber(PurchaseOrder.newPONumber(projectNo));
        }
        boolean riskApproved = isRmApproved();
        BigDecimal zero = EndeavourUtil.getZero();
        BigDecimal limit = ReferenceKeys.PurchaseOrderRiskLimit.getCurrency();
        // A limit of zero or less turns the risk check off.
        if (0 < limit.compareTo(zero) && !riskApproved) {
            BigDecimal vendorTotal = (EndeavourUtil.getCurrency(getProjectVendorTotal()));
            if (vendorTotal.compareTo(zero) > 0 && vendorTotal.compareTo(limit) > 0) {
                List<String> notifyList;
                notifyList = ReferenceKeys.RiskApproval.list().orElse(null);
                // Without any configured risk approvers the status is left unchanged, even above
                // the limit.
                if (EndeavourUtil.isListNotEmpty(notifyList)) {
                    ApprovalStatus status = getApprovalStatus();
                    status.setStatus(Approval.Status.NEED_RISK_APPROVAL);
                    setApprovalStatus(status);
                    setNotifyList(notifyList);
                    setApproverList(notifyList);
                }
            }
        }
    }


    /**
     * Delegates to the accounting routine and returns its result.
     */
    public boolean riskApprove() {
        return FieldAccountingRoutines.approveForRiskManagement(this);
    }


    /**
     * The committed-total message is always added and the work-order message only when the vendor
     * work-order total is nonzero, so the list has one or two entries.
     */
    public List<String> getWarningMessageList() {
        List<String> messageList;
        messageList = new ArrayList<>();

        BigDecimal vendorWOTotal = (EndeavourUtil.getCurrency(getProjectVendorWOTotal()));
        if (EndeavourUtil.isNotZero(vendorWOTotal)) {
            String message;
            message = FormTranslation.formTranslate("PurchaseOrder.warning.workOrderWritten");
            messageList.add(message);
        }

        String message;
        message = FormTranslation.formTranslate(
                "PurchaseOrder.warning.totalCommitted",
                getProjectVendorTotal());
        messageList.add(message);

        return messageList;
    }

    /**
     * A number counts as assigned when it is non-empty, is not "New" and has at least five
     * characters; "00042XY" is kept. Otherwise a new number is made on final approval, or on
     * submit only when the PONoOnSubmit reference key is yes.
     */
    private boolean createPoNumber(String orderNo, boolean skipReferenceCheck) {
        if (!EndeavourStrings.isEmpty(orderNo) && !"New".equals(orderNo) && orderNo.length() >= 5) {
            return false;
        }
        return (skipReferenceCheck || ReferenceKeys.PONoOnSubmit.yes().orElse(false));

    }

    public boolean isWarningMessageListShown() {
        ApprovalStatus status;
        status = getApprovalStatus();
        // Warnings are hidden only on canceled orders.
        return !status.isCanceled();
    }

    public boolean isRiskApprovalShown() {
        ApprovalStatus status;
        status = getApprovalStatus();
        // Shown only when the status has code 'N' and the current user is in the approver list.
        return status.isStatus('N') && isInApproverList();

    }

    @Override
    public void onUnapprove() throws ApprovalException {
        this.setRmApproved(false);
    }

    /**
     * Copies this order's status field value into SourceStatus on every invoice whose key exactly
     * matches this order's doc ID.
     */
    @Override
    public void updateDependants() {
        View view = DbKey.FIELD.getView("(InvoicesForPurchaseOrder)");
        String key = getDocId();
        DocumentCollection dc = view.getAllDocumentsByKey(key, true);
        ApprovalStatus status = getApprovalStatus();
        String statusString = status.getStatus().getStatusFieldValue();
        dc.stampAll("SourceStatus", statusString);
    }

    @Override
    public String getApprovalType() {
        return getType();
    }

    @Override
    public BigDecimal getApprovalAmount() {
        // BigDecimal.valueOf uses the double's string form, so an amount of 1234.5 becomes exactly
        // 1234.5.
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
        return getApprovalStatus().getApproverList();
    }

    @Override
    public void setApproverList(List<String> approverList) {
        // The approver list lives inside the status object, so it is changed there and the status
        // is set back.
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
     * Returns three lines: address, location and the translated vendor-number label; an empty
     * string when no address is set.
     */
    public String getVendorInformation() {
        if (vendorAddress == null) {
            return "";
        }
        return NullUtil.stringBuilder(vendorAddress).append('\n').append(vendorLocation).append('\n').append(Translation.translate("vendorNoAndLabel", vendorNo)).toString();
    }

    public boolean isWasteDisposal() {
        String type = NullUtil.toString(this.type);
        // Exact, case-sensitive match against the standard type name that loadTypesAndCodes always
        // offers.
        return "Waste Disposal".contentEquals(type);
    }

    public void updateContact(OrgPicker orgPicker) {
        OrgPickerEntry entry = OrgPickerUtil.getSingleEntry(orgPicker);
        updateContact(entry);
    }

    /**
     * The entry must not be null. An empty entry clears all five contact fields; otherwise they
     * are copied from the entry's contact.
     */
    public void updateContact(OrgPickerEntry entry) {
        this.contactEntry = entry;
        if (entry.isEmpty()) {
            setContactName("");
            setContactDocId("");
            setContactPhone("");
            setContactFax("");
            setContactEmail("");
        } else {
            Contact contact = entry.getContact();
            setContactName(contact.getFullName());
            setContactDocId(contact.getDocId());
            setContactPhone(contact.getPhone());
            setContactFax(contact.getFax());
            setContactEmail(contact.getEmail());
        }
    }

    /**
     * Returns one select value for the picker, using an empty entry when no contact is set.
     */
    public List<String> getCurrentContact() {
        List<String> values = new ArrayList<>();
        OrgPickerEntry entry = getContactEntry();
        if (entry == null) {
            entry = OrgPickerEntry.createEmptyEntry();
        }
        values.add(entry.getSelectValue());
        return values;
    }

    /**
     * Builds HTML with bold P: and F: labels, non-breaking spaces and newline separators; an empty
     * string when no contact name is set.
     */
    public String getContactInformation() {
        if (contactName == null) {
            return "";
        }
        return new StringBuilder("<strong>P:&#160;</strong>")
                .append(PhoneNumbers.get().formatLenient(contactPhone))
                .append("\n<strong>F:&#160;</strong>")
                .append(PhoneNumbers.get().formatLenient(contactFax)).append('\n')
                .append(contactEmail).toString();
    }

    /**
     * Sets the defaults for a new order: an empty vendor, draft status, a prepared item list with
     * one line, the user's accounting flag, the default ship-to option and today's date.
     */
    @Override
    protected void doInitialize() {
        vendorEntry = OrgPickerEntry.createEmptyEntry();
        approvalStatus = ApprovalStatus.draft();
        itemList = new ArrayList<>();
        fillOutItemList(itemList);
        addLineItem();
        costCodeBreakdown = new ArrayList<>();
        accounting = CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Administrator) || CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Accounting);
        shipToOption = DominoItemValueEnum.getDefault(ShipToOption.class);
        purchaseOrderDate = new Date();
    }

    @Override
    protected boolean checkIfEditable() {
        // The status must be set and an empty submitter becomes "", so the edit rule always gets
        // usable values.
        ApprovalStatus approvalStatus = EndeavourUtil.assertNotNullType(this.approvalStatus, ApprovalStatus.class, this, "approvalStatus");
        String submitBy = EndeavourUtil.assertDefaultIfEmpty(this.submitBy, "");
        return FieldAccountingRoutines.allowEditMode(this, approvalStatus, submitBy);
    }

    /**
     * Overridden only so that this annotation marks the author as an edit-access field.
     */
    @EditAccessSignifier
    @Override
    public String getAuthor() {
        return super.getAuthor();
    }

    @Override
    public void setSubtotalAmount(double subtotalAmount) {
        this.authTotal = subtotalAmount;
    }

    @Override
    public void setTotalAmount(double totalAmount) {
        this.authTotalAmt = totalAmount;
    }

    @Override
    public List<CostCodeBreakdown> getCostCodeBreakdown() {
        return costCodeBreakdown;
    }

    @Override
    public void setCostCodeBreakdown(List<CostCodeBreakdown> costCodeBreakdown) {
        this.costCodeBreakdown = costCodeBreakdown;
    }

    @Override
    public List<String> getCostCode() {
        return costCode;
    }

    @Override
    public void setCostCode(List<String> costCode) {
        this.costCode = costCode;
    }

    @Override
    public List<String> getCostAmt() {
        return costAmt;
    }

    @Override
    public void setCostAmt(List<String> costAmt) {
        this.costAmt = costAmt;
    }

    /**
     * These three methods call the ILineItemForm default implementations explicitly.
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

    /**
     * Only drafts with a type are checked. The reference key is built from the type, so
     * "Recurring" reads "PORecurringCreateRoles"; an empty role list leaves the type unrestricted.
     */
    @Override
    protected boolean doSaveValidation() {
        ApprovalStatus status = getApprovalStatus();
        String poType = getType();
        if (status.isDraft() && EndeavourStrings.isNotEmpty(poType)) {
            String refKey = "PO" + poType + "CreateRoles";
            List<String> allowedRoleList = ReferenceKeys.list(DbKey.FIELD, refKey).orElseGet(ArrayList::new);
            if (EndeavourUtil.isListNotEmpty(allowedRoleList)) {
                List<ACLRole> roleList = allowedRoleList.stream().map(roleValue -> ACLRole.get(roleValue)).collect(Collectors.toList());
                if (!CMSFieldRoutines.hasAnyRole(DbKey.FIELD, roleList)) {
                    String errMsg;
                    errMsg =
                            "Creating Purchase Orders of type " + poType + " is restricted.";
                    // The user gets a severe message, and returning false blocks the save.
                    EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
                    return false;
                }
            }
        }

        return true;
    }
}
