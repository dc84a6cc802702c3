/*
 * Binds a PCC record in the contract database to a form bean that runs an approval workflow and
 * can raise a schedule request. Loading parses the stored zero-padded number into an int. It also
 * splits the multi-value PCCImpact item into two flags, reads the approval status, snapshots name
 * and status, and then resolves access options. Saving does the reverse. Validation re-derives the
 * padded number, and a post-save step compares the snapshot with the stored fields to push changed
 * values to child records, then refreshes the snapshot. createDocument seeds a new record from its
 * parent ProjectPhase and picks the next number within that phase.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.approval.IApprovalForm;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.contract.Pcoquote;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * The PCO keeps its number twice: no is the working int and pccNo is the stored four-digit text,
 * and callers should change the number through setNo or save validation so the two agree.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.PCO_Edit)
@FormInfo(formName = "PCC", dbKey = DbKey.CONTRACT)
public class PCO extends ApprovalCMSDocument implements IScheduleRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored zero-padded, for example "0007". It is rewritten from no by doSaveValidation and
	 * setNo, so edits made only to this field are overwritten at the next successful validation.
	 */
	@Column
	private String pccNo;

	/**
	 * Not persisted; derived from pccNo in doLoadDocument or assigned by createDocument.
	 */
	private int no;

	@Column("PCCName")
	private String name;

	@Column("PCCReceivedDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date received;

	@Column("PCCArea")
	private String area;

	@Column("PCCDesc")
	private String description;

	@Column("PCCQuoteAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double amount;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pccEstimateAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pccContractAmt;

	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double pccNetAmt;

	/**
	 * Neither impact flag is a column of its own: both are packed into the multi-value PCCImpact
	 * item as "Cost" and "Schedule" on save and unpacked on load.
	 */
	private boolean costImpact;

	private boolean scheduleImpact;

	@Column("PCCReviewed")
	@Convert(BooleanYNConverter.class)
	private boolean reviewed;

	/**
	 * Set by onSubmit once a schedule request has been created, so resubmitting does not create a
	 * second request.
	 */
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean schedRequestSent;

	@Column
	@ValidDocID
	private String schedRequestDocId;

	@Column
	@ValidDocID
	private String ownerSummaryDocId;

	@Column
	private String ownerPhaseNo;

	@Column
	private String ownerPhaseName;

	@Column
	@ValidDocID
	private String ownerPhaseDocId;

	@Column
	private String ownerPhaseLegalName;

	@Column
	private String submitBy;

	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;

	@Column("Notify")
	private List<String> notifyList;

	/**
	 * Snapshot of the values that child records copy, taken at load, initialize and after each
	 * save; postSaveDocument compares against it to decide whether children need updating.
	 */
	private Map<String, String> childFieldMap;

	/**
	 * Filled lazily on first access and then reused for the life of this bean.
	 */
	private List<Pcoquote> quoteList;

	private ApprovalStatus status;

	/**
	 * Computed from the routine context when the record is loaded; not persisted.
	 */
	private boolean allowReview;

	public PCO() {
		super();
	}

	public PCO(Document xpagesDocument) {
		super(xpagesDocument);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// Throws NullPointerException when pccNo is absent and NumberFormatException when it is
		// not numeric; "0007" parses to 7.
		this.no = Integer.parseInt(Objects.requireNonNull(pccNo), 10);
		if (EndeavourStrings.isEmpty(this.area)) {
			this.area = "Main";
		}
		// An item holding neither "Cost" nor "Schedule" also yields two false flags, since
		// contains is checked for each value.
		List<String> impactList = NullUtil.getItemValues(doc, "PCCImpact", String.class);
		if (impactList.isEmpty()) {
			this.costImpact = false;
			this.scheduleImpact = false;
		} else {
			this.costImpact = impactList.contains("Cost");
			this.scheduleImpact = impactList.contains("Schedule");
		}
		this.status = ApprovalStatus.getApprovalStatus(doc);
		// Must run after status is assigned, because saveFields dereferences status to read its
		// name.
		saveFields();
		_lsQueryOpen(doc);
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		CMSCommonRoutines.setProjectCommonFields(doc);
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Requires status to be set; it comes from load, createDocument or doInitialize.
		doc.replaceItemValue("PCCStatus", status.getStatus().getStatusName());
		List<String> impactList = new ArrayList<>();
		if (this.costImpact) {
			impactList.add("Cost");
		}
		if (this.scheduleImpact) {
			impactList.add("Schedule");
		}
		// When neither flag is set, an empty list is written, which the load path reads back as
		// both flags false.
		doc.replaceItemValue("PCCImpact", impactList);
	}

	@Override
	protected boolean doSaveValidation() {
		boolean success = true;
		// A number of zero or less blocks the save with a translated message. Otherwise pccNo is
		// regenerated, for example no 12 gives "0012".
		if (this.no <= 0) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("Pco.Validation.itemNo"), null, true);
			success = false;
		} else {
			this.pccNo = formatPccNo(this.no);
		}
		return success;
	}

	private String formatPccNo(int number) {
		// Pads to at least four digits; larger numbers keep all their digits, so 12345 stays
		// "12345".
		return String.format("%04d", Integer.valueOf(number));
	}

	@Override
	public void createDocument(ParentDocumentContext parentDocuments) {
		// A new PCO cannot be created without a ProjectPhase among its parents; the phase supplies
		// project and owner fields.
		ProjectPhase phase = parentDocuments.getDocumentList(ProjectPhase.class).findFirst()
				.orElseThrow(() -> new IllegalStateException("Could not find parent ProjectPhase"));
		setProjectNo(phase.getProjectNo());
		this.ownerSummaryDocId = phase.getOwnerSummaryDocId();
		this.ownerPhaseNo = phase.getNumber();
		this.ownerPhaseName = phase.getName();
		this.ownerPhaseDocId = phase.getDocId();
		// Numbering is per owner phase: the view is read within the category of this phase's
		// document id.
		View view = DbKey.CONTRACT.getView("(PCCsForOwnerPhaseDocID)");
		ViewNavigator viewNav = view.createViewNavFromCategory(this.ownerPhaseDocId);
		// An empty category means this is the phase's first PCO, so it starts at 1.
		if (viewNav.getCount() == 0) {
			this.no = 1;
		} else {
			ViewEntry viewEntry = viewNav.getLastDocument();
			// Takes the last entry in the category and adds one, so a last PCCNo of "0007" gives
			// 8.
			this.no = Integer.parseInt(viewEntry.getColumnValue("PCCNo", String.class), 10) + 1;
		}
		// Falls back to the owner name when the phase has no legal name.
		this.ownerPhaseLegalName = (EndeavourStrings.isEmpty(phase.getLegalName())
				? phase.getOwnerName()
				: phase.getLegalName());
		// Default name follows the number, for example "PCO 0008".
		this.name = new StringBuilder("PCO ").append(formatPccNo(this.no)).toString();
		this.amount = 0;
		this.pccEstimateAmt = 0;
		this.pccContractAmt = 0;
		this.pccNetAmt = 0;
		this.status = ApprovalStatus.draft();
		// New PCOs start with both cost and schedule impact set, so onSubmit will raise a schedule
		// request unless the schedule flag is cleared first.
		this.costImpact = true;
		this.scheduleImpact = true;
	}

	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// The snapshot must be non-empty here; load and doInitialize fill it before any save.
		Map<String, String> fieldMap = EndeavourUtil.assertNotEmpty(this.childFieldMap, this, "fieldMap");
		// Child records are rewritten only when a snapshotted field differs on the saved record.
		if (CMSCommonRoutines.haveFieldsChanged(doc, fieldMap)) {
			CMSCommonRoutines.updateChildDocuments(doc, fieldMap, DbKey.CONTRACT.getDatabase());
		}
		// Refreshing after propagation makes the next save compare against the values just
		// written.
		saveFields();
	}

	@Override
	protected @Hidden CMSDocumentAccess getAccessMap() {
		// Reader access is granted to the project's manager and general super groups for this
		// record's project number.
		return CMSDocumentAccess.readers()
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess,
						CMSDocumentAccess.ProjectGroup.ProjectManager, getProjectNo())
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.GeneralSuper,
						getProjectNo());
	}

	/**
	 * Builds a new map on each call rather than changing the old one.
	 */
	private void saveFields() {
		this.childFieldMap = new HashMap<>();
		this.childFieldMap.put("PCCName", this.name);
		this.childFieldMap.put("PCCStatus", this.status.getStatus().getStatusName());
	}

	@Override
	public String getBreadcrumbTitle() {
		return FormTranslation.formTranslate("PCO.breadcrumbTitle", getPcoNoFormatted());
	}

	public String getPcoNoFormatted() {
		// Gives the same padding as formatPccNo, but from the current int rather than the stored
		// pccNo text.
		DecimalFormat df = new DecimalFormat("0000");
		return df.format(this.no);
	}

	public void setNo(int no) {
		this.no = no;
		// Keeps the stored text in step with the int.
		setPccNo(formatPccNo(no));
	}

	public List<Pcoquote> getQuoteList() {
		if (this.quoteList == null) {
			this.quoteList = Pcoquote.getQuotesFromPCO(getDocId());
		}
		return this.quoteList;
	}

	@Override
	public void doRemoveDocument() {
		String docId = getDocId();
		org.garvovo.domino.Document doc = getDocument();
		// Cleanup of links and dependent quotes is skipped when there is no backing record or no
		// document id.
		if (doc != null && docId != null && !docId.isEmpty()) {
			ContractRoutines.clearRelatedLinks(doc, "PCC", "(CCRItemsForPCCDocID)", docId);
			ContractRoutines.removeDependentDocuments(doc, "(PCCQuotesForPCCDocID)", docId);
			ContractRoutines.removeDependentDocuments(doc, "(PCCQuoteItemsForPCCDocID)", docId);
		}
	}

	private void _lsQueryOpen(org.garvovo.domino.Document doc) {
		// The context must be bound to the record before access is set and options are read.
		RoutineContext rc = RoutineContext.current().document(doc);
		rc.setDocumentAccess();
		this.allowReview = rc.isOptionEnabled(AccessOption.AllowReview);
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return this.status;
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.status = approvalStatus;
	}

	@Override
	public ActionFields getActionFields() {
		ActionFields actionFields = ActionFields.fromDocument(this);
		// Fails when no approve level is set. The levels are joined, so two levels give "Awaiting
		// A, B Approval".
		String approveLevel = String.join(", ", Objects.requireNonNull(getApproveLevel()));
		String type = new StringBuilder("Awaiting ").append(approveLevel).append(" Approval").toString();
		actionFields.setType(type);

		String pcoNo = getPccNo();
		String pcoName = getName();
		// Uses the stored number and the name, for example "PCO 0008-PCO 0008" for a record with
		// the default name.
		String desc = new StringBuilder("PCO ").append(pcoNo).append('-').append(pcoName).toString();
		actionFields.setDescription(desc);
		return actionFields;
	}

	@Override
	public void onSubmit() throws ApprovalException {
		// The sent flag is set only after createRequest returns. If the call throws an
		// ApprovalException, the flag stays false and a later submit tries again.
		if (this.isScheduleImpact() && !this.isSchedRequestSent()) {
			ContractRoutines.createRequest(this);
			setSchedRequestSent(true);
		}
	}

	@Override
	public void onDraft() throws ApprovalException {
		// Nothing to do if set back to draft
	}

	@Override
	public void onReject(String comment) throws ApprovalException {
		// Nothing to do if rejected
	}

	@Override
	public void onCancel() throws ApprovalException {
		// Nothing to do if cancelled
	}

	@Override
	public void onApprove() throws ApprovalException {
		// Nothing to do if approved
	}

	@Override
	public void onFinalApprove() throws ApprovalException {
		// Nothing to do if finally approved
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		// Nothing to do if unapproved
	}

	@Override
	public void updateDependants() {
		String docId = getDocId();
		// An empty status name is sent to dependants as "Draft".
		String status = EndeavourUtil.assertDefaultIfEmpty(getApprovalStatus().getStatus().getStatusName(), "Draft");
		IApprovalForm.updateDependantDocuments(DbKey.CONTRACT, "(DocumentsForPCCDocID)", docId, "PCCStatus", status);
	}

	@Override
	public String getApprovalType() {
		return null;
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 becomes 0.1 rather
		// than its binary expansion.
		return BigDecimal.valueOf(getAmount());
	}

	@Override
	public ScheduleRequestData getScheduleRequest() {
		ScheduleRequestData request = new ScheduleRequestData();
		Date date = getDate();
		// The required date is the request date plus 14 calendar days in the default zone, keeping
		// the time of day.
		LocalDateTime requiredDateTime = date.toInstant().atZone(NullUtil.DEFAULT_ZONEID).toLocalDateTime()
				.plusDays(14);
		Date requiredDate = Date.from(requiredDateTime.atZone(NullUtil.DEFAULT_ZONEID).toInstant());
		String pcoDesc = new StringBuilder("PCO ").append(getPccNo()).append(" - ").append(getName()).toString();
		request.setRequestDate(date);
		request.setRequiredDate(requiredDate);
		request.setDescription(pcoDesc);
		// No material area is supplied, so an empty string is sent.
		request.setMaterialArea("");
		request.setNarrative(getDescription());
		request.setSource("PCO");
		request.setSourceDocId(getDocId());
		request.setScheduleUsage("PCO");
		return request;
	}

	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(List<String> approverList) {
		// Changes the approver list on the current status object and then re-assigns it through
		// the setter.
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	@Override
	public String getFormTitle() {
		// Without an owner phase number the title is a translated placeholder; otherwise it reads
		// "number - name".
		if (EndeavourStrings.isEmpty(this.ownerPhaseNo)) {
			return Translation.translate("noPhaseAssigned");
		} else {
			return NullUtil.stringBuilder(this.ownerPhaseNo).append(" - ").append(this.ownerPhaseName).toString();
		}
	}

	@Override
	protected void doInitialize() {
		// New records start as drafts, and the snapshot taken here satisfies the non-empty check
		// in postSaveDocument at the first save.
		this.status = ApprovalStatus.draft();
		saveFields();
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_ContractDB_PCO;
	}

	/**
	 * @return the pccNo
	 */
	public String getPccNo() {
		return this.pccNo;
	}

	/**
	 * @param pccNo
	 *            the pccNo to set
	 */
	public void setPccNo(String pccNo) {
		this.pccNo = pccNo;
	}

	/**
	 * @return the no
	 */
	public int getNo() {
		return this.no;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the received
	 */
	public Date getReceived() {
		return this.received;
	}

	/**
	 * @param received
	 *            the received to set
	 */
	public void setReceived(Date received) {
		this.received = received;
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return this.area;
	}

	/**
	 * @param area
	 *            the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the amount
	 */
	public double getAmount() {
		return this.amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @return the pccEstimateAmt
	 */
	public double getPccEstimateAmt() {
		return this.pccEstimateAmt;
	}

	/**
	 * @param pccEstimateAmt
	 *            the pccEstimateAmt to set
	 */
	public void setPccEstimateAmt(double pccEstimateAmt) {
		this.pccEstimateAmt = pccEstimateAmt;
	}

	/**
	 * @return the pccContractAmt
	 */
	public double getPccContractAmt() {
		return this.pccContractAmt;
	}

	/**
	 * @param pccContractAmt
	 *            the pccContractAmt to set
	 */
	public void setPccContractAmt(double pccContractAmt) {
		this.pccContractAmt = pccContractAmt;
	}

	/**
	 * @return the pccNetAmt
	 */
	public double getPccNetAmt() {
		return this.pccNetAmt;
	}

	/**
	 * @param pccNetAmt
	 *            the pccNetAmt to set
	 */
	public void setPccNetAmt(double pccNetAmt) {
		this.pccNetAmt = pccNetAmt;
	}

	/**
	 * @return the costImpact
	 */
	public boolean isCostImpact() {
		return this.costImpact;
	}

	/**
	 * @param costImpact
	 *            the costImpact to set
	 */
	public void setCostImpact(boolean costImpact) {
		this.costImpact = costImpact;
	}

	/**
	 * @return the scheduleImpact
	 */
	public boolean isScheduleImpact() {
		return this.scheduleImpact;
	}

	/**
	 * @param scheduleImpact
	 *            the scheduleImpact to set
	 */
	public void setScheduleImpact(boolean scheduleImpact) {
		this.scheduleImpact = scheduleImpact;
	}

	/**
	 * @return the reviewed
	 */
	public boolean isReviewed() {
		return this.reviewed;
	}

	/**
	 * @param reviewed
	 *            the reviewed to set
	 */
	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}

	/**
	 * @return the schedRequestSent
	 */
	public boolean isSchedRequestSent() {
		return this.schedRequestSent;
	}

	/**
	 * @param schedRequestSent
	 *            the schedRequestSent to set
	 */
	@Override
	public void setSchedRequestSent(boolean schedRequestSent) {
		this.schedRequestSent = schedRequestSent;
	}

	/**
	 * @return the schedRequestDocId
	 */
	public String getSchedRequestDocId() {
		return this.schedRequestDocId;
	}

	/**
	 * @param schedRequestDocId
	 *            the schedRequestDocId to set
	 */
	@Override
	public void setSchedRequestDocId(String schedRequestDocId) {
		this.schedRequestDocId = schedRequestDocId;
	}

	/**
	 * @return the ownerSummaryDocId
	 */
	public String getOwnerSummaryDocId() {
		return this.ownerSummaryDocId;
	}

	/**
	 * @return the ownerPhaseNo
	 */
	public String getOwnerPhaseNo() {
		return this.ownerPhaseNo;
	}

	/**
	 * @return the ownerPhaseName
	 */
	public String getOwnerPhaseName() {
		return this.ownerPhaseName;
	}

	/**
	 * @return the ownerPhaseDocId
	 */
	public String getOwnerPhaseDocId() {
		return this.ownerPhaseDocId;
	}

	/**
	 * @return the ownerPhaseLegalName
	 */
	public String getOwnerPhaseLegalName() {
		return this.ownerPhaseLegalName;
	}

	/**
	 * @return the submitBy
	 */
	@Override
	public String getSubmitBy() {
		return this.submitBy;
	}

	/**
	 * @param submitBy
	 *            the submitBy to set
	 */
	@Override
	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	}

	/**
	 * @return the submitOn
	 */
	@Override
	public Date getSubmitOn() {
		return this.submitOn;
	}

	/**
	 * @param submitOn
	 *            the submitOn to set
	 */
	@Override
	public void setSubmitOn(Date submitOn) {
		this.submitOn = submitOn;
	}

	/**
	 * @return the notifyList
	 */
	@Override
	public List<String> getNotifyList() {
		return this.notifyList;
	}

	/**
	 * @param notifyList
	 *            the notifyList to set
	 */
	@Override
	public void setNotifyList(List<String> notifyList) {
		this.notifyList = notifyList;
	}

	/**
	 * @return the status
	 */
	public ApprovalStatus getStatus() {
		return this.status;
	}

	/**
	 * @return the allowReview
	 */
	public boolean isAllowReview() {
		return this.allowReview;
	}

}
