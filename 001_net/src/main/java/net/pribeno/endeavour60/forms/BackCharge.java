/*
 * Represents a back charge raised against a vendor contract in the contract database, together
 * with its line items and approval state. Loading joins the stored reasons into display text,
 * fetches the child items by this document's id and sums their amounts into `amount`. Saving a new
 * document stamps the date, the next per-contract number, a Draft status and a zero total. Every
 * save writes the fields back, re-sums the items, links each item to this project and document id,
 * and writes the currency total. Vendor and contract fields are filled only through
 * `updateOrganization`, and `checkIfEditable` reports editable only while the status is draft.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.cache.ContractCache;
import net.pribeno.endeavour60.cache.ContractKey;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelect;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.fielddb.BackCharges;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Session;

/**
 * Instances are marked not removable, and edit access is tied to the back-charge menu key and the
 * contract database roles.
 */
@UsesDatabaseRoles(dbKey = DbKey.CONTRACT)
@UsesMenuAccess(editKeyList = MenuAccessKey.BackCharges_Edit)
@FormInfo(formName = BackCharge.FORM, dbKey = DbKey.CONTRACT, removable = false)
public class BackCharge extends ApprovalCMSDocument implements OrganizationSelect {
    private static final long serialVersionUID = 1L;
    public static final String FORM = "BackCharge";

    /**
     * Pads the number to at least three digits: 7 becomes "007", while 1234 stays "1234".
     */
    private static final String BACK_CHARGE_NO_FORMAT = "000";

    @Column
    @ValidDocID
    private String ownerSummaryDocId;

    @Column(value = "VendorName")
    private String vendor;

    @Column
    private String vendorNo;

    @NotEmpty
    @Column
    @ValidDocID
    private String vendorDocId;

    @Column
    @Convert(DocumentDateOnlyConverter.class)
    @NotNull
    private Date backChargeDate;

    @Column(value = "BackChargeNo")
    private String orderNo;

    @Column(value = "Status")
    @Convert(ApprovalStatusConverter.class)
    @EditAccessSignifier
    private ApprovalStatus approvalStatus;

    @Column(value = "VendorContractNo")
    private String contractNo;

    @Column(value = "VendorContractName")
    private String contractName;

    @Column(value = "VendorContractDocID")
    @ValidDocID
    private String contractDocId;

    @Column(value = "ChgOrderNo")
    private String changeOrderNo;

    @Column(value = "ChgOrderDate")
    @Convert(DocumentDateOnlyConverter.class)
    private Date changeOrderDate;

    @Column(value = "ChgOrderDocID")
    @ValidDocID
    private String changeOrderDocId;

    /**
     * Has no column mapping, so it is never read from the document; `recalculate` derives it from
     * the items, and saves write it out as "BackChargeTotal".
     */
    private double amount;

    @NotEmpty
    @Column(value = "BackChargeDesc")
    private String description;

    @Column(value = "BackChargeReason")
    private List<String> reasons;

    /**
     * Derived from `reasons` joined with ", ", for example ["Damage", "Cleanup"] gives "Damage,
     * Cleanup"; only `setReasons` and `doLoadDocument` refresh it.
     */
    private String reasonsText;

    @Column(value = "BackChargeReference")
    private String reference;

    @Column
    private String submitBy;

    @Column
    @Convert(DocumentDateTimeConverter.class)
    private Date submitOn;

    @Column(value = "Notify")
    private List<String> notifyList;

    /**
     * Stays null after loading an existing document until `getItemList` fetches it; `doInitialize`
     * sets it to an empty list for new ones.
     */
    private List<BackChargeItem> itemList;

    /**
     * Uploaded into the "Attachments" item on save only when set.
     */
    private FileAttachment attachment;

    public BackCharge() {
        super();
    }

    public BackCharge(Document document) {
        super(document);
    }

    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) {
        // Rebuilt here because this field has no column of its own.
        this.reasonsText = String.join(", ", EndeavourStrings.toStrings(this.reasons));
        // Items are separate documents found by this document's id, and `recalculate` then sets
        // `amount` from them rather than from the stored total.
        this.itemList = BackChargeItem.getBackChargeItems(this.getDocId());
        recalculate();
    }

    @Override
    protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
        Session session = EndeavourUtil.getSession();
        // Any date set before the first save is replaced by the current moment.
        this.backChargeDate = new Date(); //now
        DateTime authDateTime = session.createDateTime(this.backChargeDate);
        // Clears the time part so "AuthDate" holds only the calendar day.
        authDateTime.setAnyTime();
        doc.replaceItemValue("AuthDate", authDateTime);
        // Numbering failures, such as `parseInt` rejecting a non-numeric existing number, leave
        // the number blank instead of aborting the save.
        try {
            this.orderNo = getNextOrderNo();
        } catch (Exception e) {
            this.orderNo = "";
        }
        doc.replaceItemValue("BackChargeNo", this.orderNo);
        doc.replaceItemValue("Status", "Draft");
        doc.replaceItemValue("BackChargeTotal", 0);
    }

    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) {
        doc.replaceItemValue("VendorName", this.vendor);
        doc.replaceItemValue("VendorNo", this.vendorNo);
        doc.replaceItemValue("VendorDocID", this.vendorDocId);
        doc.replaceItemValue("OwnerSummaryDocID", this.ownerSummaryDocId);
        setDate(doc, "BackChargeDate", this.backChargeDate);
        doc.replaceItemValue("BackChargeNo", this.orderNo);
        doc.replaceItemValue("VendorContractNo", this.contractNo);
        doc.replaceItemValue("VendorContractName", this.contractName);
        doc.replaceItemValue("VendorContractDocID", this.contractDocId);
        doc.replaceItemValue("ChgOrderNo", this.changeOrderNo);
        doc.replaceItemValue("ChgOrderDocID", this.changeOrderDocId);
        setDate(doc, "ChgOrderDate", this.changeOrderDate);
        doc.replaceItemValue("BackChargeDesc", this.description);
        doc.replaceItemValue("BackChargeReason", this.reasons);
        doc.replaceItemValue("BackChargeReference", this.reference);
        // Re-summed here so the total written below matches the current items.
        recalculate();
        // Each item gets the parent's current project number and document id, so the view lookup
        // in `getBackChargeItems` will find it under this back charge.
        for (BackChargeItem item : getItemList()) {
            item.setProjectNo(this.getProjectNo());
            item.setBackChargeDocId(this.getDocId());
        }
        doc.replaceItemValue("BackChargeTotal", EndeavourUtil.getCurrency(amount));
        if (attachment != null) {
            CMSDocumentUtil.uploadFile(doc, "Attachments", attachment);
        }
    }

    /**
     * Builds "<medium localized date> - <description>", or only the description when there is no
     * back-charge date.
     */
    @Override
    public String getFormTitle() {
        StringBuilder title = new StringBuilder();
        Date date = getBackChargeDate();
        if (date != null) {
            DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
            // Uses `NullUtil.DEFAULT_ZONEID` rather than the JVM zone, so that zone decides which
            // calendar day is shown.
            LocalDate localDate = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDate();
            title.append(dtf.format(localDate));
            title.append(" - ");
        }
        title.append(this.getDescription());
        return title.toString();
    }

    /**
     * Scans this project's back charges for the current contract, takes the highest numeric order
     * number and adds one. For example, existing "001" and "004" give "005", and no existing
     * entries give "001". A non-numeric stored number makes `parseInt` throw to the caller.
     */
    public String getNextOrderNo() {
        BackCharges backCharges = new BackCharges(this.getProjectNo());
        backCharges.addFilter("contractNo", contractNo);
        List<BackCharges.BackChargeEntry> backChargeList = backCharges.getData();
        int lastNumber = 0;
        for (BackCharges.BackChargeEntry backCharge : backChargeList) {
            String orderNo = NullUtil.toString(backCharge.getOrderNo());
            int myNumber = Integer.parseInt(orderNo, 10);
            if (myNumber > lastNumber) {
                lastNumber = myNumber;
            }
        }
        DecimalFormat df = new DecimalFormat(BACK_CHARGE_NO_FORMAT);
        return df.format(lastNumber + 1);
    }

    /**
     * Returns no options until a contract number is set. The project falls back to the current
     * user's project when this one is empty. Each option has the change order's document id as its
     * value and "<number>: <short date>" as its label, or just the number when the change order
     * has no date.
     */
    public List<SelectOption> getChangeOrderSelectList() {
        List<SelectOption> newItemList = new ArrayList<>();
        String projectNo = EndeavourStrings.isEmpty(this.projectNo) ? UserInfo.getUserInfo().getProjectNo() : this.projectNo;
        if (EndeavourStrings.isEmpty(this.contractNo)) {
            return newItemList;
        }
        ContractCache contractCache = ContractCache.getContractCache();
        ContractKey contractKey = new ContractKey(projectNo, this.contractNo);
        List<net.pribeno.endeavour60.cache.Contract> chgOrderList = contractCache.getChangeOrders(contractKey);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        for (net.pribeno.endeavour60.cache.Contract chgOrder : chgOrderList) {
            StringBuilder label = NullUtil.stringBuilder(chgOrder.getChangeOrderNo());
            Date coDate = chgOrder.getDate();
            if (coDate != null) {
                label.append(": ");
                label.append(df.format(coDate));
            }
            String value = chgOrder.getDocId();

            SelectOption item = new SelectOption(value, label.toString());
            newItemList.add(item);
        }
        return newItemList;
    }

    /**
     * Requires `approvalStatus` to be set, as `doInitialize` and loading do.
     */
    public String getStatus() {
        return approvalStatus.toString();
    }

    /**
     * Updates `reasonsText` in the same call so the two stay in step.
     */
    public void setReasons(@NonNull List<String> reasons) {
        this.reasons = reasons;
        this.reasonsText = String.join(", ", reasons);
    }

    /**
     * Loads the items once on first access and reuses that list afterwards, so callers share and
     * can modify it.
     */
    public List<BackChargeItem> getItemList() {
        if (itemList == null) {
            itemList = BackChargeItem.getBackChargeItems(this.getDocId());
        }
        return itemList;
    }

    /**
     * Unlike `getItemList`, this does not trigger a load and returns an empty list while the items
     * have not been fetched.
     */
    @Override
    public @NonNull List<? extends CMSDocument> getChildDocuments() {
        return this.itemList != null ? this.itemList : new ArrayList<>();
    }

    public int getLineItemCount() {
        return getItemList().size();
    }

    public BackChargeItem addLineItem() {
        BackChargeItem bcItem = new BackChargeItem();
        int lastNumber = 0;
        for (BackChargeItem item : getItemList()) {
            if (item.getLineNo() > lastNumber) {
                lastNumber = item.getLineNo();
            }
        }
        bcItem.setLineNo(lastNumber + 1);
        bcItem.setProjectNo(this.getProjectNo());
        bcItem.setBackChargeDocId(this.getDocId());
        // Safe to add to the field directly because `getItemList` above has already ensured it is
        // non-null.
        this.itemList.add(bcItem);
        return bcItem;
    }

    /**
     * Sums item amounts as doubles; with no items the result is 0.
     */
    public void recalculate() {
        amount = 0;
        for (BackChargeItem item : getItemList()) {
            amount += item.getAmount();
        }
    }

    @Override
    public void setApprovalStatus(ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Always sets the description to "Back Charge <contract>-<number>". Only an approved back
     * charge with no change order becomes an action item of type "Awaiting Change Order". It then
     * needs a responsible list resolved from the configuration key, falling back to the project
     * manager entries on the project profile.
     */
    @Override
    public ActionFields getActionFields() {
        ActionFields actionFields = ActionFields.fromDocument(this);
        String desc = String.format("Back Charge %s-%s", getContractNo(), getOrderNo());
        ApprovalStatus status = getApprovalStatus();
        if (status.isApproved() && EndeavourStrings.isEmpty(getChangeOrderNo())) {
            String projectNo = getProjectNo();
            ProjectProfile project = new ProjectProfile(projectNo);
            List<String> responsible = null;
            ProjectTeam.ProjectTeamField responsibleField;
            try {
                // With spaces removed, a setting such as "Project Manager" becomes
                // "ProjectManager" and is read as a project team field name. Any other text is
                // read as a list of names.
                String bcChangeOrderResp = Objects.requireNonNull(ContractKeys.BackCharge_ChangeOrder_Responsible.text().orElse(""));
                bcChangeOrderResp = bcChangeOrderResp.replace(" ", "");
                if (bcChangeOrderResp.startsWith("Project")) {
                    responsibleField = ProjectTeam.ProjectTeamField.fromFieldName(bcChangeOrderResp);
                } else {
                    responsibleField = null;
                    responsible = ContractKeys.BackCharge_ChangeOrder_Responsible.list().orElseGet(ArrayList::new);
                }
            } catch (Exception e) {
                responsibleField = null;
            }
            // This branch also runs when a team field was found, because `responsible` is still
            // null in that case.
            if (responsible == null || responsible.isEmpty()) {
                if (responsibleField == null) {
                    responsibleField = ProjectTeam.ProjectTeamField.ProjectManager;
                }
                responsible = EndeavourUtil.getCommonNames(project.getAccess(responsibleField));
            }
            actionFields.setActionRequired(true);
            actionFields.setResponsible(responsible);
            actionFields.setStatus("Approved");
            actionFields.setType("Awaiting Change Order");
        }
        actionFields.setDescription(desc);
        return actionFields;
    }

    /**
     * Blocks submission until a vendor has been chosen through `updateOrganization`.
     */
    @Override
    public void onSubmit() throws ApprovalException {
        String authVendor = this.getVendor();
        if (EndeavourStrings.isEmpty(authVendor)) {
            throw new ApprovalException(Arrays.asList("No vendor found!"));
        }
    }

    @Override
    public void onDraft() throws ApprovalException {
        // Not used
    }

    @Override
    public void onReject(String comment) throws ApprovalException {
        // Not used
    }

    @Override
    public void onCancel() throws ApprovalException {
        // Not used
    }

    @Override
    public void onApprove() throws ApprovalException {
        // Not used
    }

    @Override
    public void onFinalApprove() throws ApprovalException {
        // Not used
    }

    @Override
    public void onUnapprove() throws ApprovalException {
        // Not used
    }

    @Override
    public void updateDependants() {
        // Not used
    }

    @Override
    public String getApprovalType() {
        return null;
    }

    @Override
    public BigDecimal getApprovalAmount() {
        // Uses `amount` as last computed by `recalculate`.
        return BigDecimal.valueOf(getAmount());
    }

    @Override
    public List<String> getApproverList() {
        return getApprovalStatus().getApproverList();
    }

    @Override
    public void setApproverList(List<String> approverList) {
        // Changes the existing status object in place and then stores it again through the setter.
        ApprovalStatus status = getApprovalStatus();
        status.setApproverList(approverList);
        this.setApprovalStatus(status);
    }

    @Override
    public String getOrgSourceDocId() {
        // The organization source for this form is the vendor contract, so its document id is
        // stored as `contractDocId`.
        return this.contractDocId;
    }

    @Override
    public void setOrgSourceDocId(String docId) {
        this.contractDocId = docId;        
    }

    @Override
    public OrganizationSelectType getOrganizationSelectType() {
        // Fixed to the contract list, and `setOrganizationSelectType` does not change it.
        return OrganizationSelectType.ContractList;
    }

    @Override
    public void setOrganizationSelectType(OrganizationSelectType type) {
        
    }

    @Override
    public String getOrganizationName() {
        return vendor;
    }

    @Override
    public String getOrgContactDocId() {
        return "";
    }

    @Override
    public void setOrgContactDocId(String docId) {
        // Do nothing;
    }

    @Override
    public String getOrgContactName() {
        return "";
    }

    /**
     * Accepts only a `VendorContract` and throws `IllegalArgumentException` for anything else.
     * When the resolved contract is loaded, it copies the vendor name, id and company-specific
     * vendor number along with the contract number, name, id and owner summary id. Otherwise it
     * blanks all of these and the change-order link.
     */
    @Override
    public void updateOrganization(OrganizationSelectType type, OrganizationSource doc) {
        if (!(doc instanceof VendorContract)) {
            throw new IllegalArgumentException("A non Vendor Contract was used as the organization for this Back Charge.");
        }
        VendorContract contract = ((VendorContract)doc).getVendorContract();
        if (contract != null && contract.isLoaded()) {
            Organization org = doc.getOrganization();
            this.vendor = org.getOrganizationName();
            this.vendorDocId = org.getDocId();
            this.vendorNo = org.getVendorNumber(getCompanyNo());
            String contractNo = contract.getContractNo();
            // A change order belongs to a single contract, as `getChangeOrderSelectList` shows by
            // keying on the contract, so switching from contract "A" to "B" clears the selected
            // change order.
            if (!contractNo.equals(this.contractNo)) {
                this.changeOrderNo = "";
                this.changeOrderDocId = "";
                this.changeOrderDate = null;
            }
            this.contractNo = contractNo;
            this.ownerSummaryDocId = contract.getOwnerSummaryDocId();
            this.contractName = contract.getFirstWorkType();
            this.contractDocId = contract.getDocId();
        } else {
            this.vendor = ""; 
            this.vendorDocId = "";
            this.vendorNo = "";
            this.contractNo = "";
            this.changeOrderNo = "";
            this.changeOrderDocId = "";
            this.changeOrderDate = null;
            this.ownerSummaryDocId = "";
            this.contractName = "";
            this.contractDocId = "";
        }
    }

    @Override
    public List<SelectOption> getOrganizationSelectTypeSelectList() {
        List<SelectOption> itemList = new ArrayList<>();
        for (OrganizationSelectType type : this.getOrganizationSelectTypeList()) {
            itemList.add(type.toSelectOption());
        }
        return itemList;
     }
    
    @Override
    public List<OrganizationSelectType> getOrganizationSelectTypeList() {
            // The only choice offered, which keeps it consistent with `getOrganizationSelectType`.
            return Arrays.asList(new OrganizationSelectType[] {OrganizationSelectType.ContractList});
    }

    @Override
    public void updateContact(Contact contact) {
        //Nothing to do 
    }

    @Override
    public String getOrganizationDocId() {
        return this.vendorDocId;
    }

    /**
     * New back charges start as Draft with empty item and reason lists, which `getStatus` and
     * `addLineItem` rely on.
     */
    @Override
    protected void doInitialize() {
        this.approvalStatus = ApprovalStatus.draft();
        this.itemList = new ArrayList<>();
        this.reasons = new ArrayList<>();
    }

    @Override
    protected boolean checkIfEditable() {
        // Once submitted or approved, the back charge is no longer editable here.
        return approvalStatus.isDraft();
    }

    @Override
    public ReferenceKeys getApprovalForm() {
        return ReferenceKeys.Approval_ContractDB_BackCharge;
    }

    public String getOwnerSummaryDocId() {
        return ownerSummaryDocId;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVendorNo() {
        return vendorNo;
    }

    public String getVendorDocId() {
        return vendorDocId;
    }

    public Date getBackChargeDate() {
        return backChargeDate;
    }

    public void setBackChargeDate(Date backChargeDate) {
        this.backChargeDate = backChargeDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractDocId() {
        return contractDocId;
    }

    public String getChangeOrderNo() {
        return changeOrderNo;
    }

    public void setChangeOrderNo(String changeOrderNo) {
        this.changeOrderNo = changeOrderNo;
    }

    public Date getChangeOrderDate() {
        return changeOrderDate;
    }

    public void setChangeOrderDate(Date changeOrderDate) {
        this.changeOrderDate = changeOrderDate;
    }

    public String getChangeOrderDocId() {
        return changeOrderDocId;
    }

    public void setChangeOrderDocId(String changeOrderDocId) {
        this.changeOrderDocId = changeOrderDocId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public String getReasonsText() {
        return reasonsText;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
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
    public Date getSubmitOn() {
        return submitOn;
    }

    @Override
    public void setSubmitOn(Date submitOn) {
        this.submitOn = submitOn;
    }

    @Override
    public List<String> getNotifyList() {
        return notifyList;
    }

    @Override
    public void setNotifyList(List<String> notifyList) {
        this.notifyList = notifyList;
    }

    public FileAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(FileAttachment attachment) {
        this.attachment = attachment;
    }
}
