/*
 * Models a work order stored as a field-database document: each mapped field is read from and
 * written to the named document item, some through converters for dates, currency, booleans and
 * status. On load, the vendor picker entry is rebuilt and the item list is recalculated, then
 * project cost codes are loaded before order totals are calculated. A new document gets today's
 * date, a Draft status and a generated order number. Each save recalculates the items and
 * refreshes the vendor fields when the vendor changed. The approval hooks check submissions, clear
 * the risk-approval flag when an order goes back, and on final approval either route the order to
 * risk approval or mark it done and email the configured recipients.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.Email;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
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
import net.pribeno.endeavour60.forms.fielddb.LineItem;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocument;
import net.pribeno.endeavour60.forms.fielddb.ProjectExpenseDocumentUtil;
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
import net.pribeno.endeavour60.references.FieldKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.text.NumbersToCurrency_EN;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Editing is tied to the WorkOrders_Edit menu key. Lombok generates accessors for fields that have
 * no hand-written ones, and equals, hashCode and toString leave out superclass state.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.WorkOrders_Edit)
@FormInfo(formName = WorkOrder.FORM, dbKey = DbKey.FIELD, removable = false)
@Data
@ToString(callSuper = false)
@EqualsAndHashCode(callSuper = false)
public class WorkOrder extends ApprovalCMSDocument implements ProjectExpenseDocument, ILineItemForm, CostCodeSelectionItem, IRiskApprovalForm {

	private static final long serialVersionUID = 1L;
	public static final String FORM = "WorkOrder";
	/**
	 * Used as a DecimalFormat pattern, so order counters are zero-padded to five digits, e.g. 42
	 * becomes "00042".
	 */
	public static final String WO_NUMBER_PAD = "00000";
	public static final int MAX_LINE_ITEMS = 38;

	@Column("AuthVendor")
	private String vendor;

	@Column("VendorNo")
	private String vendorNo;

	@Column("AuthVendorStreet")
	private String vendorAddress;

	@Column("AuthVendorLocation")
	private String vendorLocation;

	/**
	 * Belongs to the "Vendor" monitored group; querySaveDocument checks whether that group changed
	 * before it rebuilds the other vendor fields from this id.
	 */
	@Column("OrgDocID")
	@Monitored(fieldGroup = "Vendor")
	@ValidDocID
	private String vendorDocId;

	/**
	 * Not a mapped column: doLoadDocument reads it from the "VendorEntry" item and doSaveDocument
	 * writes it back there.
	 */
	@NotNull
	private OrgPickerEntry vendorEntry;

	@Column("AuthDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date woDate;

	@Column("AuthOrderNo")
	private String woNumber;

	@Column("AuthDescription")
	@NotEmpty
	private String description;

	@Column("SalesTaxNo")
	private String salesTaxNo;

	@Column("LicenseNo")
	private String licenseNo;

	@Column("Retainage")
	@Currency
	@Convert(CurrencyConverter.class)
	private double retainage;

	@Column("StartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date startDate;

	@Column("Duration")
	private int duration;

	@Column("CompletedDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date completionDate;

	/**
	 * getStatus, getUploadFlag and the approver-list accessors dereference this without a null
	 * check; doInitialize sets it to a draft status.
	 */
	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	@EditAccessSignifier
	private ApprovalStatus approvalStatus;

	/**
	 * Not persisted; doInitialize sets it when the user holds the Administrator or Accounting role
	 * on the field database.
	 */
	private boolean accounting;

	@Column("hold_cd")
	@Convert(EnumConverter.class)
	private WorkOrderHoldCode holdCode;

	/**
	 * Set to 1 only when final approval completes without being held for risk approval.
	 */
	@Column("D003S002")
	private int d003s002;

	/**
	 * Passed to the edit-mode check, where null is treated as an empty string.
	 */
	@Column
	@EditAccessSignifier
	private String submitBy;

	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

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

	/**
	 * Compared against the work-order risk limit in onFinalApprove and against
	 * projectVendorWOTotal for the warning list.
	 */
	@Column("ProjectVendorTotal")
	@Currency
	@Convert(CurrencyConverter.class)
	private double projectVendorTotal;

	@Column("ProjectVendorWOTotal")
	@Currency
	@Convert(CurrencyConverter.class)
	private double projectVendorWOTotal;

	/**
	 * While false, onFinalApprove applies the risk-limit check. The draft, reject, cancel and
	 * unapprove hooks all reset it, so an order that goes back must be risk-approved again.
	 */
	@Column("RMApproved")
	@Convert(BooleanYesNoConverter.class)
	private boolean rmApproved;

	@Column
	private List<LineItem> itemList;

	@Column("CostCode")
	private List<String> costCode;

	@Column("CostAmt")
	private List<String> costAmt;

	/**
	 * Not persisted; doInitialize starts it empty and the interface setter replaces it.
	 */
	private List<CostCodeBreakdown> costCodeBreakdown;

	/**
	 * Not persisted; filled by loadCostCodes. Each entry must contain a space between code and
	 * description, because the type-ahead splits on the first space.
	 */
	private List<String> costCodes;

	@Column("SignedStatus")
	private List<String> signedStatus;

	@Column("SignedNames")
	private List<String> signedNames;

	@Column("SignedDates")
	private List<String> signedDates;

	@Column("SignedComments")
	private List<String> signedComments;

	@Column("eAttachedPublishDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date eAttachedPublishDate;

	@Column("eExternalSigner")
	private String eExternalSigner;

	@Column("eExternalSignDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date eExternalSignDate;

	@Column("eExternalSignerEmail")
	private String eExternalSignerEmail;

	@Column("eExternalIP")
	private String eExternalIP;

	@Column("eInternalSigner")
	private String eInternalSigner;

	@Column("eInternalSignerEmail")
	private String eInternalSignerEmail;

	@Column("eInternalSignDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date eInternalSignDate;

	@Column("eInternalIP")
	private String eInternalIP;

	@Column("eAttachComments")
	private String eAttachComments;

	@Column("eAttachCommentsDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date eAttachCommentsDate;

	@Column("eAttachCommentsBy")
	private String eAttachCommentsBy;

	@Column("DocuSignEnvelopeID")
	private String envelopeId;

	@Column("DocuSignStatus")
	private String docuSignStatus;

	@Column("eAttached")
	private String eAttached;

	@Column("SignStatus")
	private String docSignStatus;

	public WorkOrder() {
	}

	public WorkOrder(final Document document) {
		super(document);
	}

	/**
	 * The picker entry is built from the stored item together with vendorDocId as it stands when
	 * this runs. Totals are calculated last, after the item list and the cost codes are in place.
	 */
	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		vendorEntry = OrgPickerEntry.fromDocument(doc, "VendorEntry", vendorDocId);
		calculateItemList();
		loadCostCodes(getProjectNo());
		FieldAccountingRoutines.calculateOrderTotals(this);
	}

	/**
	 * A new document has no project yet, so cost codes come from the current user's project.
	 */
	@Override
	public void createDocument(final ParentDocumentContext contextDocumentList) {
		loadCostCodes(UserInfo.getUserInfo().getProjectNo());
	}

	/**
	 * Compares the values before the superclass stores the new one, so cost codes are reloaded
	 * only when the project really changes; setting the same number twice loads once.
	 */
	@Override
	public void setProjectNo(final String projectNo) {
		boolean change = !EndeavourStrings.equals(this.projectNo, projectNo);
		super.setProjectNo(projectNo);
		if (change)
			loadCostCodes(projectNo);
	}

	@Override
	public String getFormTitle() {
		return ProjectExpenseDocumentUtil.getStatusBarText(this);
	}

	/**
	 * setAnyTime drops the time part, so AuthDate holds only today's date. The generated number is
	 * stored in the field as well as the item, so it is available without reloading.
	 */
	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) {
		final Session session = EndeavourUtil.getSession();
		DateTime dateTime = session.createDateTime(new Date());
		dateTime.setAnyTime();
		doc.replaceItemValue("AuthDate", dateTime);
		doc.replaceItemValue("Status", "Draft");
		doc.replaceItemValue("UploadFlag", 0);
		woNumber = newWONumber();
		doc.replaceItemValue("AuthOrderNo", woNumber);
	}

	/**
	 * Never vetoes the save. A null or empty vendor id clears every vendor field; otherwise they
	 * are refreshed from the organisation document with that id.
	 */
	@Override
	protected boolean querySaveDocument() {
		calculateItemList();
		if (isFieldGroupChanged("Vendor")) {
			final String vendorId = vendorDocId;
			if (vendorId != null && !vendorId.isEmpty()) {
				updateVendor(OrgPickerEntry.fromDocId(DbKey.ORG, vendorId));
			} else {
				updateVendor(OrgPickerEntry.createEmptyEntry());
			}
		}
		return true;
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) {
		doc.replaceItemValue("VendorEntry", vendorEntry);
	}

	/**
	 * When the WOCostTypes key has no list, an empty list of allowed types is passed.
	 */
	private void loadCostCodes(final String projectNo) {
		List<String> allowedTypes = FieldKeys.WOCostTypes.list().orElseGet(ArrayList::new);
		costCodes = Contract.getCostCodes(projectNo, allowedTypes);
	}

	/**
	 * Prefix matching ignores case and stops once maxResults entries are collected; because the
	 * counter is checked after each add, a maxResults of zero or less still returns one match.
	 * Example: "01-100 Concrete" with prefix "01" gives <li>01-100<span class="informal">
	 * Concrete</span></li>, and the description keeps its leading space.
	 */
	public String getCostCodeTypeAhead(final String costCodeTA, final int maxResults) {
		StringBuilder typeAheadHtml = new StringBuilder(200);
		List<String> matches = new ArrayList<>();
		int matchesFound = 0;
		for (String costCode : costCodes) {
			if (!EndeavourStrings.startsWithIgnoreCase(costCode, costCodeTA))
				continue;

			matches.add(costCode);
			if (++matchesFound >= maxResults)
				break;
		}

		typeAheadHtml.append("<ul>");
		for (String costCode : matches) {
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

	/**
	 * Reads the last entry in the (WONumbers) category for the user's project, parses its second
	 * column and adds one. Any failure, such as a missing view or a non-numeric value, restarts
	 * the count so that the result is 1. The first letter of the full name and the letter after
	 * its first space are then appended: a last value of 41 and the name "X Y" give "00042XY". A
	 * name with no space repeats its first letter ("X" gives "00042XX"), and an empty name throws.
	 */
	private String newWONumber() {
		int woNumber = 0;
		UserInfo userInfo = UserInfo.getUserInfo();
		String projectNo = userInfo.getProjectNo();
		String fieldDbPath = getDbPathNonnull();
		Session session = EndeavourUtil.getSession();
		try {
			Database db = EndeavourUtil.getDatabaseNonnull(session, fieldDbPath);
			View view = EndeavourUtil.getView(db, "(WONumbers)");
			ViewNavigator viewNav = view.createViewNavFromCategory(projectNo);
			viewNav.setCacheGuidance(400);
			final ViewEntry viewEntry = viewNav.getLast();
			final String woNumberStr;
			if (viewEntry == null)
				woNumberStr = "0";
			else
				woNumberStr = NullUtil.toString(viewEntry.getColumnValues().get(1));
			woNumber = Integer.parseInt(woNumberStr, 10);
		} catch (Exception e) {
			woNumber = 0;
		}
		woNumber++;

		final DecimalFormat df = new DecimalFormat(WO_NUMBER_PAD);
		final StringBuilder newWoNumber = NullUtil.stringBuilder(df.format(woNumber));
		final String author = userInfo.getFullName();
		newWoNumber.append(author.charAt(0));
		final char lastInitial = author.charAt(author.indexOf(' ') + 1);
		newWoNumber.append(lastInitial);

		return newWoNumber.toString();
	}

	/**
	 * Same value as getTotalAmount; the amount-in-words text and the approval amount both use it.
	 */
	public double getAmount() {
		return getTotalAmount();
	}

	@Override
	public double getSubtotalAmount() {
		return authTotal;
	}

	@Override
	public double getTotalAmount() {
		return authTotalAmt;
	}

	public String getStatus() {
		return approvalStatus.toString();
	}

	public double getUploadFlag() {
		return approvalStatus.getUploadFlag();
	}

	public String getAmountText() {
		return NumbersToCurrency_EN.convert(getAmount());
	}

	public static String getWonumberpad() {
		return WO_NUMBER_PAD;
	}

	@Override
	public int getMaxlineitems() {
		return MAX_LINE_ITEMS;
	}

	/**
	 * A null or empty entry clears every vendor field to an empty string. Otherwise the fields are
	 * copied from the entry and its organisation, and the vendor number is looked up for this
	 * document's company number.
	 */
	@Override
	public void updateVendor(final OrgPickerEntry entry) {
		if (entry == null || entry.isEmpty()) {
			vendorEntry = OrgPickerEntry.createEmptyEntry();
			vendor = "";
			vendorDocId = "";
			vendorAddress = "";
			vendorLocation = "";
			vendorNo = "";
		} else {
			vendorEntry = entry;
			vendor = entry.getCompanyName();
			vendorDocId = entry.getOrgDocId();
			final Organization org = entry.getOrganization();
			vendorAddress = org.getAddress();
			vendorLocation = org.getLocation();
			vendorNo = org.getVendorNumber(getCompanyNo());
		}
	}

	@Override
	public Date getItemDate() {
		return woDate;
	}

	@Override
	public String getStatusText() {
		return description;
	}

	@Override
	public OrgPickerEntry getCurrentVendorEntry() {
		return vendorEntry;
	}

	public void updateVendor(final OrgPicker orgPicker) {
		ProjectExpenseDocumentUtil.updateVendor(this, orgPicker);
	}

	public List<String> getCurrentVendor() {
		return ProjectExpenseDocumentUtil.getCurrentVendor(this);
	}

	@Override
	public List<SelectOption> getCostCodeSelectList() {
		return ProjectExpenseDocumentUtil.getCostCodeSelectList(this);
	}

	/**
	 * Uses the cost code of the first line item, or "" when there are no items; itemList must not
	 * be null.
	 */
	public String getAuthCostCode() {
		return itemList.stream().findFirst().map(LineItem::getCostCode).orElse("");
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_FieldDB_WorkOrder;
	}

	@Override
	public ActionFields getActionFields() {
		return ActionFields.fromDocument(this);
	}

	/**
	 * The vendor is checked before the cost code, so an order missing both reports only the
	 * vendor.
	 */
	@Override
	public void onSubmit() throws ApprovalException {
		String authVendor = getVendor();
		if (EndeavourStrings.isEmpty(authVendor)) {
			throw new ApprovalException("No vendor found!");
		}

		final String costCode = getAuthCostCode();
		if (EndeavourStrings.isEmpty(costCode)) {
			throw new ApprovalException("No cost code found!");
		}

	}

	@Override
	public void onDraft() throws ApprovalException {
		setRmApproved(false);
	}

	@Override
	public void onReject(final String comment) throws ApprovalException {
		setRmApproved(false);
	}

	@Override
	public void onCancel() throws ApprovalException {
		setRmApproved(false);
	}

	/**
	 * Intermediate approvals need no extra work; the order-specific steps run only at final
	 * approval.
	 */
	@Override
	public void onApprove() throws ApprovalException {
	}

	/**
	 * The risk hold applies only when the limit is positive and risk approval has not been given
	 * yet. Example: with a limit of 50000 and a vendor total of 60000, the status becomes
	 * NEED_RISK_APPROVAL, the risk list replaces both the notify and approver lists, and the
	 * method returns without marking completion or sending email. If the risk list is empty, the
	 * order is finally approved as usual.
	 */
	@Override
	public void onFinalApprove() throws ApprovalException {
		boolean riskApproved = isRmApproved();
		BigDecimal zero = EndeavourUtil.getZero();
		BigDecimal limit = ReferenceKeys.WorkOrderRiskLimit.getCurrency();
		if (limit.compareTo(zero) > 0 && !riskApproved) {
			BigDecimal vendorTotal = EndeavourUtil.getCurrency(getProjectVendorTotal());
			if (vendorTotal.compareTo(zero) > 0 && vendorTotal.compareTo(limit) > 0) {
				List<String> notifyList = ReferenceKeys.RiskApproval.list().orElse(null);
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

		d003s002 = 1;

		// Notify the configured recipients that the Work Order has been approved
		List<String> emailList = FieldKeys.WorkOrderNotifyOnApprove.list().orElse(null);
		// Example subject: "New Work Order For P100 Order No 00042XY".
		if (EndeavourUtil.isListNotEmpty(emailList)) {
			StringBuilder subject = new StringBuilder("New Work Order For ");
			subject.append(getProjectNo());
			subject.append(" Order No ");
			subject.append(getWoNumber());

			EndeavourUtil.logMessage(Level.FINER, "Sending out final approval email");
			// The email is created in the field database; only the recipients and subject are set
			// before sending.
			Email email = Email.createDatabaseEmail(DbKey.FIELD);
			email.setMailTo(emailList);
			email.setSubject(subject.toString());
			email.sendDocument();
		}
	}

	public boolean riskApprove() {
		return FieldAccountingRoutines.approveForRiskManagement(this);
	}

	/**
	 * Both totals are converted to currency before comparison. The "purchase order written"
	 * warning is added only when they differ, and the committed-total message is always added.
	 * Example: a work-order total of 1000 against a vendor total of 1500 yields two messages.
	 */
	public List<String> getWarningMessageList() {
		List<String> messageList = new ArrayList<>();
		BigDecimal vendorWOTotal = EndeavourUtil.getCurrency(getProjectVendorWOTotal());
		BigDecimal vendorTotal = EndeavourUtil.getCurrency(getProjectVendorTotal());
		String message;
		if (vendorWOTotal.compareTo(vendorTotal) != 0) {
			message = FormTranslation.formTranslate("WorkOrder.warning.purchaseOrderWritten");
			messageList.add(message);
		}

		message = FormTranslation.formTranslate("WorkOrder.warning.totalCommitted", Double.valueOf(getProjectVendorTotal()));
		messageList.add(message);
		return messageList;

	}

	public boolean isWarningMessageListShown() {
		ApprovalStatus status = getApprovalStatus();
		return !status.isCanceled();
	}

	/**
	 * Requires status code 'N' and the current user in the approver list.
	 */
	public boolean isRiskApprovalShown() {
		ApprovalStatus status = getApprovalStatus();
		return status.isStatus('N') && isInApproverList();
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		setRmApproved(false);
	}

	/**
	 * Looks up every document filed under this document's id with an exact-match key lookup and
	 * stamps each one with this order's status field value, so they follow its approval state.
	 */
	@Override
	public void updateDependants() {
		final View view = DbKey.FIELD.getView("(InvoicesForPurchaseOrder)");
		final String key = getDocId();
		final DocumentCollection dc = view.getAllDocumentsByKey(key, true);
		final String status = getApprovalStatus().getStatus().getStatusFieldValue();
		dc.stampAll("SourceStatus", status);
	}

	@Override
	public String getApprovalType() {
		return null;
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 becomes 0.1 rather than
	 * its full binary expansion.
	 */
	@Override
	public BigDecimal getApprovalAmount() {
		return BigDecimal.valueOf(getAmount());
	}

	@Override
	public Date getSubmitOn() {
		return submitOn;
	}

	@Override
	public void setSubmitOn(final Date submitOn) {
		this.submitOn = submitOn;
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	/**
	 * The status object is changed in place and then assigned again through the setter, so
	 * anything the setter does runs as well.
	 */
	@Override
	public void setApproverList(final List<String> approverList) {
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	@Override
	public List<String> getNotifyList() {
		return notifyList;
	}

	@Override
	public void setNotifyList(final List<String> notifyList) {
		this.notifyList = notifyList;
	}

	/**
	 * A null address yields an empty string; otherwise the result is address, location and the
	 * translated vendor-number label on three lines.
	 */
	public String getVendorInformation() {
		if (vendorAddress == null)
			return "";
		return NullUtil.format("{0}\n{1}\n{2}", vendorAddress, vendorLocation, Translation.translate("vendorNoAndLabel", vendorNo));
	}

	/**
	 * The item list is created, filled out, and then given one more line through addLineItem, so a
	 * new order starts with at least one line.
	 */
	@Override
	protected void doInitialize() {
		approvalStatus = ApprovalStatus.draft();
		costCodes = new ArrayList<>();
		itemList = new ArrayList<>();
		fillOutItemList(itemList);
		addLineItem();
		costCodeBreakdown = new ArrayList<>();
		accounting = CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Administrator) || CMSFieldRoutines.hasRole(DbKey.FIELD, ACLRole.Accounting);
	}

	/**
	 * A null status counts as draft and a null submitter as "", so the edit check never receives
	 * nulls.
	 */
	@Override
	protected boolean checkIfEditable() {
		final ApprovalStatus approvalStatus = Objects.requireNonNull(this.approvalStatus == null ? ApprovalStatus.draft() : this.approvalStatus);
		final String submitBy = Objects.requireNonNull(this.submitBy == null ? "" : this.submitBy);
		return FieldAccountingRoutines.allowEditMode(this, approvalStatus, submitBy);
	}

	@Override
	public void setSubtotalAmount(final double subtotalAmount) {
		authTotal = subtotalAmount;
	}

	@Override
	public void setTotalAmount(final double totalAmount) {
		authTotalAmt = totalAmount;
	}

	@Override
	public List<String> getCostCode() {
		return costCode;
	}

	@Override
	public void setCostCode(final List<String> costCode) {
		this.costCode = costCode;
	}

	@Override
	public List<String> getCostAmt() {
		return costAmt;
	}

	@Override
	public void setCostAmt(final List<String> costAmt) {
		this.costAmt = costAmt;
	}

	@Override
	public void setCostCodeBreakdown(final List<CostCodeBreakdown> costCodeBreakdown) {
		this.costCodeBreakdown = costCodeBreakdown;
	}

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
}
