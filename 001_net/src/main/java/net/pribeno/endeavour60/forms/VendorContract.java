/*
 * Maps a vendor contract or change order document in the contracts database to typed fields, each
 * through its @Column item name and, where given, a converter, and adds lookups that read the
 * backing documents directly. On load the doLoadDocument hook first reads the signature fields,
 * then, unless the object is lite, the attachment lists and the line items found through a view
 * keyed by this contract's DocID. The doSaveDocument hook itself writes only the signature fields.
 * The SoV actions, journal creation and action fields are all delegated to ContractRoutines, and
 * the SoV actions pass the unstored sovComments along, so set the comments before calling one of
 * them.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.cache.Project;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.contract.InsuranceStatus;
import net.pribeno.endeavour60.forms.contract.SignedHistorySubform;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.ViewEntry;

/**
 * A subcontract or purchase contract with a vendor, or a change order of one, in the contracts
 * database. Change order "00" is the contract itself; a change order points to its contract
 * through VendorContractDocID. Its schedule of values (SOV), signing and publishing go through
 * {@link ContractRoutines}.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.VendorContracts_Edit)
@FormInfo(formName = VendorContract.FORM, dbKey = DbKey.CONTRACT)
@Getter
@Setter
public class VendorContract extends ApprovalCMSDocument implements OrganizationSource, SignedHistorySubform, SignatureStatus {

	private static final long serialVersionUID = 1L;
	public static final String FORM = "VendorContract";
	/**
	 * Only this exact value marks the contract itself; any other change order number, null
	 * included, makes isChangeOrder true, so "01" and a null number both count as change orders.
	 */
	public static final String ORIGINAL_CONTRACT = "00";
	/**
	 * The two contract type values are compared exactly; a type that equals neither makes
	 * isSubContract and isPurContract both false, and getApprovalForm then treats it as a
	 * subcontract.
	 */
	public static final String SUBCONTRACT = "Subcontract";
	public static final String PURCHASE_CONTRACT = "Purchase Contract";

	/** One line item of the contract (a VendorItem document). */
	@Data
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ContractItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String itemNo;
		private String description;
		/**
		 * Read with getItemValueDouble from VendorItemAmt when the items are loaded.
		 */
		private double amount;
		private String docId;
	}

	/**
	 * getContract matches this item, together with VendorChgOrderNo, against the numbers it is
	 * given, so both must hold the exact stored text.
	 */
	@Column("VendorContractNo")
	private String contractNo;
	@Column("VendorChgOrderNo")
	private String changeOrderNo;
	@Column("VendorContractName")
	private String vendorContractName;
	@Column("VendorContractDesc")
	private String description;
	@Column("VendorContractType")
	private String contractType;
	@Column("VendorContractFormat")
	private String contractFormat;
	@Column("VendorContractDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date contractDate;
	@Column("ContractStartDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date startDate;
	@Column("ContractFinishDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date finishDate;
	/**
	 * Multi-valued; getFirstSection and its sibling getters return the first value, or "" for a
	 * null or empty list.
	 */
	@Column("VendorContractSection")
	private List<String> section;
	@Column("WorkType")
	private List<String> workType;
	@Column("WorkTypeDocID")
	private List<String> workTypeDocId;
	@Column("StandardCodeDocID")
	private List<String> standardCodeDocId;

	@Column("VendorName")
	private String vendorName;
	@Column("VendorDocID")
	@ValidDocID
	private String vendorDocId;
	@Column("VendorNo")
	private String vendorNo;
	/** For a change order, the DocID of its contract. */
	@Column("VendorContractDocID")
	@ValidDocID
	private String vendorContractDocId;
	@Column("OwnerSummaryDocID")
	@ValidDocID
	private String ownerSummaryDocId;
	@Column("OwnerName")
	private String ownerName;
	@Column("OwnerDocID")
	@ValidDocID
	private String ownerDocId;
	@Column("CustomerNo")
	private String customerNo;
	@Column("SalesTax")
	private String salesTax;

	/**
	 * getApprovalAmount reports this field through BigDecimal.valueOf, so approvals see the
	 * contract amount, not chgOrderAmount or revisedAmount.
	 */
	@Column("VendorContractAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double contractAmount;
	@Column("VendorChgOrderAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double chgOrderAmount;
	@Column("VendorRevisedAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double revisedAmount;
	@Column("VendorItemCnt")
	private int vendorItemCnt;
	@Column("VendorPaymentCnt")
	private int vendorPaymentCnt;
	@Column("VendorPaymentAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double vendorPaymentAmt;

	@Column("Status")
	@Convert(ApprovalStatusConverter.class)
	private ApprovalStatus approvalStatus;
	/**
	 * A free text status kept apart from approvalStatus, which is read from the Status item
	 * through its own converter.
	 */
	@Column("VendorContractStatus")
	private String vendorContractStatus;
	@Column
	private String submitBy;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	@Column("Notify")
	private List<String> notifyList;

	/**
	 * isSoVAccepted is true only for the exact text "Accepted".
	 */
	@Column("VendorSOVStatus")
	private String sovStatus;
	/** The comments of the SOV action about to be taken; not stored. */
	private String sovComments;
	@Column("VendorSOVSubmittedBy")
	private String vendorSovSubmittedBy;
	@Column("VendorSOVSubmittedOn")
	@Convert(DocumentDateTimeConverter.class)
	private Date vendorSovSubmittedOn;

	@Column
	private String inclusions;
	@Column
	private String exclusions;
	@Column
	private String unitPrices;
	@Column
	private String allowances;
	@Column
	private String contractNotes;
	@Column
	private String insuranceType;
	@Column
	private String insuranceLanguage;
	@Column
	private String bond;
	@Column
	private String bonding;
	@Column
	private List<String> scheduleType;
	@Column("ProductionScheduleDocID")
	@ValidDocID
	private String productionScheduleDocId;
	@Column("ProjectManualDocID")
	private String projectManualDocId;
	@Column("InsuranceManualDocID")
	private String insuranceManualDocId;
	@Column("BondManualDocID")
	private String bondManualDocId;

	@Column
	private List<String> signedStatus;
	@Column
	private List<String> signedNames;
	@Column
	private List<String> signedDates;
	@Column
	private List<String> signedComments;
	@Column
	private String ePublishStatus;
	@Column
	private Date eAttachedPublishDate;
	@Column
	private String eAttached;
	@Column
	private String eExternalSigner;
	@Column
	private Date eExternalSignDate;
	@Column
	private String eExternalSignerEmail;
	@Column
	private String eExternalIP;
	@Column
	private String eInternalSigner;
	@Column
	private Date eInternalSignDate;
	@Column
	private String eInternalSignerEmail;
	@Column
	private String eInternalIP;
	@Column
	private String eAttachComments;
	@Column
	private String eAttachCommentsBy;
	@Column
	private Date eAttachCommentsDate;
	@Column
	private Date postingTime;
	@Column
	private int uploadFlag;
	/**
	 * isSigned tests this field, while calcSignStatus reads the same SignStatus item straight from
	 * a document, without loading a VendorContract.
	 */
	@Column("SignStatus")
	private String docSignStatus;
	private Date signModeDate;
	private Date signModeTime;
	@Column
	private String signModeSent;
	@Column
	private String docuSignStatus;
	@Column("DocuSignEnvelopeID")
	private String envelopeId;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean digitalSignInProgress;
	/** Publishing state: 0 not published, 1 published for signing. */
	@Column("D002S012")
	private int scheduledTask012;
	/** Set to 1 once the contract is fully executed. */
	@Column("D002S013")
	private int scheduledTask013;

	@Column
	private String paymentProcessor;
	@Column
	private String paymentProcessorUpload;
	@Column("EPaid")
	@Convert(BooleanYNConverter.class)
	private boolean epaid;
	@Column
	private String ePayTransactionId;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date ePayTransactionTime;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean earlyPay;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean earlyPayInterest;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean earlyPayConfirmed;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean excludeUnconditionalWaiver;
	@Column("TMComplete")
	@Convert(BooleanYNConverter.class)
	private boolean timeAndMaterialComplete;
	@Column("TMJournalDocID")
	private String tmJournalDocId;
	/** A time and material change order. */
	@Column("TM")
	@Convert(BooleanYNConverter.class)
	private boolean timeAndMaterial;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean digitalSign;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean digitalSignDefault;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean signOption;

	/**
	 * Each coverage has its own status, stored through EnumConverter; the amounts and expiry dates
	 * below follow the same order of coverages.
	 */
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus gLStatus;
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus autoStatus;
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus excessStatus;
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus wcStatus;
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus pollutionStatus;
	@Column
	@Convert(EnumConverter.class)
	private InsuranceStatus professionalStatus;
	/** Coverage amounts: -1 when none was entered, 0 when waived. */
	@Column
	private double contractGLAmount;
	@Column
	private double contractAutoAmount;
	@Column
	private double contractExcessAmount;
	@Column
	private double contractWrkCompAmount;
	@Column
	private double pollutionLimits;
	@Column
	private double professionalLimits;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date contractGLExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date contractAutoExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date contractExcessExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date contractWrkCompExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date pollutionExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date professionalExpires;
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date coverageEndDate;
	/** Days until the GL coverage expires, while it is expiring. */
	@Column
	private int glDays;
	@Column
	private String warningList;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean contractAddInsured;
	/** Waiver of subrogation missing. */
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean waiverSub;
	@Column
	@Convert(BooleanYNConverter.class)
	private boolean insStatus;

	/** Files and line items, loaded unless the contract was loaded lite. */
	private List<FileDownload> attachmentList;
	private List<FileDownload> contractAttachmentList;
	private List<FileDownload> drawingFileList;
	private Map<String, FileDownload> signedDocumentMap;
	private List<ContractItem> contractItemList;
	/**
	 * Set only by getLite; every constructor leaves it false, so a normally loaded contract fills
	 * all the lists below.
	 */
	private boolean lite;

	public VendorContract() {
		super();
	}

	public VendorContract(Document document) {
		super(document);
	}

	public VendorContract(org.garvovo.domino.Document document) {
		super(document);
	}

	/** The contract without its files and line items. */
	public static VendorContract getLite(String unid) {
		VendorContract contract = new VendorContract();
		// Must be set before the reload, because doLoadDocument reads it during that call to
		// decide whether to skip the files and items.
		contract.lite = true;
		contract.reloadDocumentByUnid(DbKey.CONTRACT, unid, true);
		return contract;
	}

	/** The contract or change order of the project with those numbers, or null. */
	public static VendorContract getContract(String projectNo, String contractNo, String changeOrderNo) {
		// The view is categorized by project number, so only that project's entries are walked;
		// for project "1234", contract "07" and change order "00" the loop returns the original
		// contract 07.
		for (ViewEntry entry : DbKey.CONTRACT.getView("(VendorContractsByProjectNo)").createViewNavFromCategory(projectNo)) {
			// Category and total rows are not documents and are passed over.
			if (entry.isDocument()) {
				org.garvovo.domino.Document doc = entry.getDocument();
				// The form check leaves out other forms in the category, and the first document
				// whose two numbers both match is returned.
				if (FORM.equals(doc.getFormName()) && contractNo.equals(doc.getItemValueString("VendorContractNo"))
						&& changeOrderNo.equals(doc.getItemValueString("VendorChgOrderNo"))) {
					return new VendorContract(doc);
				}
			}
		}
		// No document in the category matched, or the project has no category.
		return null;
	}

	/**
	 * The signature status of a contract document for display: its SignStatus ("None" when empty),
	 * in the user's language where the translations hold a text for it.
	 */
	public static String calcSignStatus(org.garvovo.domino.Document doc, Translation locale) {
		// An empty item reads as "None", so every document maps to a translation key.
		String status = doc.getItemValueString("SignStatus");
		if (status == null || status.isEmpty()) {
			status = "None";
		}
		// Spaces and slashes are removed to build the key: "Signed/Edited" looks up
		// "signStatus.SignedEdited", and the raw status text is the default passed to getValue.
		return locale.getValue("signStatus." + status.replace(" ", "").replace("/", ""), status);
	}

	public static boolean isChangeOrder(String changeOrderNo) {
		return !ORIGINAL_CONTRACT.equals(changeOrderNo);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// Runs before the lite check, so a lite contract still has its signature fields.
		loadSignatureFields(doc);
		if (lite) {
			return;
		}
		attachmentList = FileDownload.getFiles(doc, "Attachments");
		contractAttachmentList = FileDownload.getFiles(doc, "eAttachments");
		drawingFileList = FileDownload.getFiles(doc, "Drawings");
		// Keyed by file name in insertion order; external files go in first, so an internal file
		// with the same name replaces the external entry but keeps its first position.
		signedDocumentMap = new LinkedHashMap<>();
		for (String item : new String[] { "eExternalSignedAttachments", "eInternalSignedAttachments" }) {
			FileDownload.getFiles(doc, item).forEach(f -> signedDocumentMap.put(f.getFileName(), f));
		}
		contractItemList = new ArrayList<>();
		// Line items are VendorItem documents categorized by their parent's DocID; this contract's
		// DocID selects them, and the list follows the view order.
		for (ViewEntry entry : DbKey.CONTRACT.getView("(VendorItemsForVendorParentDocID)").createViewNavFromCategory(getDocId())) {
			if (entry.isDocument()) {
				org.garvovo.domino.Document item = entry.getDocument();
				contractItemList.add(new ContractItem(item.getItemValueString("VendorItemNo"), item.getItemValueString("VendorItemDesc"),
						item.getItemValueDouble("VendorItemAmt"), item.getItemValueString("DocID")));
			}
		}
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// Only the signature fields are written by this hook.
		saveSignatureFields(doc);
	}

	/** The project of the contract, from the project cache. */
	public Project getProject() {
		// Looks the project up by this document's project number on each call; nothing is kept on
		// the contract.
		return ProjectCache.getProjectCache().getProjectByNo(getProjectNo());
	}

	public boolean isChangeOrder() {
		return isChangeOrder(changeOrderNo);
	}

	public boolean isSubContract() {
		return SUBCONTRACT.equals(contractType);
	}

	public boolean isPurContract() {
		return PURCHASE_CONTRACT.equals(contractType);
	}

	public boolean isSoVAccepted() {
		return "Accepted".equals(sovStatus);
	}

	/** Signed by the vendor, or fully executed. */
	public boolean isSigned() {
		// Null or any other text gives false; "InternalSubmitted" also counts as signed, as does
		// "Signed/Edited".
		return "Signed".equals(docSignStatus) || "Signed/Edited".equals(docSignStatus) || "InternalSubmitted".equals(docSignStatus);
	}

	private static String first(List<String> list) {
		// Shared by the getFirst getters so that a missing multi-value item reads as "" and not as
		// null.
		return list == null || list.isEmpty() ? "" : list.get(0);
	}

	public String getFirstSection() {
		return first(section);
	}

	public String getFirstWorkType() {
		return first(workType);
	}

	public String getFirstWorkTypeDocId() {
		return first(workTypeDocId);
	}

	/**
	 * Each SoV permission is a separate AccessOption, checked on every call through
	 * isRCOptionEnabled.
	 */
	public boolean isAllowSubmitSov() {
		return isRCOptionEnabled(AccessOption.AllowSubmitSOV);
	}

	public boolean isAllowAcceptSov() {
		return isRCOptionEnabled(AccessOption.AllowAcceptSOV);
	}

	public boolean isAllowUnAcceptSov() {
		return isRCOptionEnabled(AccessOption.AllowUnAcceptSOV);
	}

	public boolean isAllowRejectSov() {
		return isRCOptionEnabled(AccessOption.AllowRejectSOV);
	}

	/**
	 * Each SoV action hands this contract and the pending sovComments to its routine and returns
	 * that routine's result.
	 */
	public boolean submitSoV() {
		return ContractRoutines.submitSov(this, sovComments);
	}

	public boolean acceptSoV() {
		return ContractRoutines.acceptSOV(this, sovComments);
	}

	public boolean unacceptSoV() {
		return ContractRoutines.unacceptSOV(this, sovComments);
	}

	public boolean rejectSoV() {
		return ContractRoutines.rejectSOV(this, sovComments);
	}

	/** Creates and saves a draft T&amp;M journal for this change order. */
	public TMJournal createTmJournal() throws CMSDocumentException {
		// The routine works on the backing document and returns the new journal's DocID, which is
		// then read back as a typed TMJournal from the contracts database.
		String journalDocId = ContractRoutines.createTMJournalDocument(getDocumentNonnull());
		return CMSDocument.getByDocId(journalDocId, DbKey.CONTRACT, TMJournal.class);
	}

	@Override
	public ActionFields getActionFields() {
		// Computed by the routine from the backing document on each call, not from the fields of
		// this object.
		return ContractRoutines.setActionRequiredDocument(getDocumentNonnull());
	}

	@Override
	public BigDecimal getApprovalAmount() {
		return BigDecimal.valueOf(contractAmount);
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		// Purchase contracts get the purchase forms; for example a purchase contract with change
		// order "01" uses PurchaseChangeOrder, and one with "00" uses PurchaseContract.
		if (isPurContract()) {
			return isChangeOrder() ? ReferenceKeys.Approval_ContractDB_PurchaseChangeOrder : ReferenceKeys.Approval_ContractDB_PurchaseContract;
		}
		// Any other type falls here, so a blank type with change order "00" gets the SubContract
		// form.
		return isChangeOrder() ? ReferenceKeys.Approval_ContractDB_SubChangeOrder : ReferenceKeys.Approval_ContractDB_SubContract;
	}

	/** SubContract, SubChgOrder, PurContract or PurChgOrder, as the approval and e-return references name it. */
	@Override
	public String getFormKey() {
		// Derived from the approval form, so it follows the same contract type and change order
		// rules.
		return getApprovalForm().getKey();
	}

	@Override
	public void signedStatus() {
		// Delegates to the interface's static helper with this document.
		SignatureStatus.signedStatus(this);
	}

	@Override
	public List<String> getSignStatusList() {
		return SignatureStatus.getSignatureStatusList();
	}

	@Override
	public boolean isButtonVisibleChangeStatus() {
		return isRCOptionEnabled(AccessOption.AllowChangeStatus);
	}

	@Override
	public boolean isVendorContract() {
		// Answers the shared interface queries with this object itself, so code written against
		// the interfaces reaches the contract without a lookup.
		return true;
	}

	@Override
	public VendorContract getVendorContract() {
		return this;
	}

	@Override
	public Organization getOrganization() {
		// Loads the vendor's Organization from vendorDocId on each call and gives null when none
		// is found.
		return CMSDocument.get(vendorDocId, Organization.class).orElse(null);
	}

	@Override
	public String getOrganizationDocId() {
		return vendorDocId;
	}

	@Override
	public String getOrganizationName() {
		return vendorName;
	}

	// Accessors named as the callers name them; Lombok names the e-prefixed ones getEAttached etc.
	public InsuranceStatus getgLStatus() { return gLStatus; }
	/**
	 * These lower-case e and g accessors are the only names used here for those fields, so callers
	 * must use the names written below.
	 */
	public void setgLStatus(InsuranceStatus gLStatus) { this.gLStatus = gLStatus; }
	public String geteAttached() { return eAttached; }
	public void seteAttached(String eAttached) { this.eAttached = eAttached; }
	public void setePublishStatus(String ePublishStatus) { this.ePublishStatus = ePublishStatus; }
	public void seteExternalSigner(String eExternalSigner) { this.eExternalSigner = eExternalSigner; }
	public void seteExternalSignDate(Date eExternalSignDate) { this.eExternalSignDate = eExternalSignDate; }
	public void seteExternalSignerEmail(String eExternalSignerEmail) { this.eExternalSignerEmail = eExternalSignerEmail; }
	public void seteExternalIP(String eExternalIP) { this.eExternalIP = eExternalIP; }
	public void seteInternalSigner(String eInternalSigner) { this.eInternalSigner = eInternalSigner; }
	public void seteInternalSignDate(Date eInternalSignDate) { this.eInternalSignDate = eInternalSignDate; }
	public void seteInternalSignerEmail(String eInternalSignerEmail) { this.eInternalSignerEmail = eInternalSignerEmail; }
	public void seteInternalIP(String eInternalIP) { this.eInternalIP = eInternalIP; }
	public void seteAttachComments(String eAttachComments) { this.eAttachComments = eAttachComments; }
	public void seteAttachCommentsBy(String eAttachCommentsBy) { this.eAttachCommentsBy = eAttachCommentsBy; }
	public void seteAttachCommentsDate(Date eAttachCommentsDate) { this.eAttachCommentsDate = eAttachCommentsDate; }
	public void setePayTransactionId(String ePayTransactionId) { this.ePayTransactionId = ePayTransactionId; }
	public void setePayTransactionTime(Date ePayTransactionTime) { this.ePayTransactionTime = ePayTransactionTime; }
}
