/*
 * Models a CCR record kept in the contract database and plugs its own numbering, validation and
 * approval behaviour into the base document's load, save and approval hooks. For a new record,
 * createDocument copies phase and project data from the parent context. doSaveNewDocument then
 * picks the next number for that phase and type and names the record. doSaveValidation rejects
 * numbers above the maximum or already used in the same phase and type. On load, the current
 * user's access options are cached as boolean flags. Approval callbacks and the post-save step
 * push status and header items onto related documents, and owner-status, buyout and attachment
 * actions save the stored document directly.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.UserProfile;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSApprovalRoutines;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.PostingStatusRoutines;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.contractdb.CcrItems;
import net.pribeno.endeavour60.views.contractdb.EstimatesByCCRItem;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName = "CCR", dbKey = DbKey.CONTRACT, removable = false)
@UsesRoutineContext
public class CCR extends ApprovalCMSDocument {
	private static final long serialVersionUID = 1L;
	/**
	 * DecimalFormat pattern that left-pads the number with zeros to at least four digits, so 7
	 * becomes "0007".
	 */
	private static final String	CCR_NO_FORMAT		= "0000";
	/**
	 * Largest number that still fits the four-digit pattern; doSaveValidation rejects anything
	 * above it.
	 */
	private static final int	CCR_NO_MAX			= 9999;

	/**
	 * Not mapped as a column: doLoadDocument parses it from the "CCRNo" item and doSaveDocument
	 * writes it back in zero-padded form.
	 */
	private int ccrNo;
	@NotEmpty
	@Column(value = "CCRName")
	private String name;
	@NotNull
	@Column
	@Convert(DocumentDateOnlyConverter.class)
	private Date ccrDate;
	@Column(value = "CCRDesc")
	private String description;
	/**
	 * Read from the document by ApprovalStatus.getApprovalStatus on load and replaced by
	 * setApprovalStatus; getStatus and attachSignedCcr dereference it, so it must be set, which
	 * doInitialize does with a draft status.
	 */
	private ApprovalStatus status;
	// PayAppPosted
	private int						payAppPosted;
	// CCROwnerStatus
	@Column(value = "CCROwnerStatus")
	@Convert(EnumConverter.class)
	private OwnerStatus ccrOwnerStatus;
	// CCRType
	@NotNull
	@Column(value = "CCRType")
	@Convert(EnumConverter.class)
	private CCRType type;
	@Column
	private String qualifications;
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ccrEstimateAmt;
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ccrNetAmt;
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ccrCommittedAmt;
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ccrBalanceAmt;
	@Column
	@Currency
	@Convert(CurrencyConverter.class)
	private double ccrLineItemAmt;

	@Column(value = "CCRAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double amount;

	// CCRSigned
	private boolean					ccrSigned;
	@Column(value = "CCROwnerApproval")
	@Convert(BooleanYNConverter.class)
	private boolean ownerApprovalRequired;
	// CCRBuyoutAuthorized
	@Column(value = "CCRBuyoutAuthorized")
	@Convert(BooleanYNConverter.class)
	private boolean buyoutAuthorized;
	@Column
	private String ownerContractNo;
	@Column
	private String ownerContractStatus;
	@Column
	@ValidDocID
	private String ownerContractDocId;
	@Column
	@ValidDocID
	private String ownerSummaryDocId;
	@Column
	@ValidDocID
	private String ownerPhaseDocId;
	@Column
	private String ownerPhaseLegalName;
	@Column
	private String ownerPhaseName;
	@Column
	private String ownerPhaseNo;
	// CCRStatus
	@Column
	private String ccrStatus;
	// CCRSignedDoc
	private FileAttachment signedCcr;
	/**
	 * Current signed attachments; only read from the document when the status is approved,
	 * otherwise kept as an empty list.
	 */
	private List<FileDownload> signedCcrFile;
	/**
	 * Lazily filled by getCcrItemList and then reused for the life of this instance.
	 */
	private List<CCRItem> ccrItemList;

	@Column
	private String submitBy;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	@Column(value = "Notify")
	private List<String> notifyList;

	/**
	 * Full option map from the routine context captured in _lsQueryOpen; the boolean fields below
	 * are individual options read from the same context.
	 */
	Map<AccessOption, Boolean> routineContext;
	private boolean projectManager;
	private boolean administrator;
	private boolean allowOwnerProposeCCR;
	private boolean allowOwnerReceiveCCR;
	private boolean allowOwnerApproveCCR;
	private boolean allowOwnerRejectCCR;
	private boolean allowOwnerCancelCCR;
	private boolean allowPostingStatus;
	private boolean allowAddCCRItem;
	private boolean allowOwnerBuyoutCCR;
	private boolean allowOwnerNotBuyoutCCR;
	private boolean importOriginalBudget;

	public CCR() {
		super();
	}

	public CCR(Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// The stored text must parse as a base-10 integer, otherwise Integer.parseInt throws
		// NumberFormatException and the load fails.
		ccrNo = Integer.parseInt(NullUtil.toString(doc.getItemValueString("CCRNo")), 10);
		status = ApprovalStatus.getApprovalStatus(doc);
		// Signed files only count for an approved record; any other status forces ccrSigned false
		// with an empty list, whatever the item holds.
		if (status.isApproved()) {
			signedCcrFile = FileDownload.getFiles(doc, "CCRSignedDoc");
			ccrSigned = signedCcrFile != null && !signedCcrFile.isEmpty();
		} else {
			ccrSigned = false;
			signedCcrFile = new ArrayList<>();
		}
		payAppPosted = doc.getItemValueInteger("PayAppPosted");
		// Runs last so the access flags are evaluated against the fully loaded document.
		_lsQueryOpen(doc);
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		// A record with no type gets number 0 and keeps its current name, skipping the numbering
		// view and naming entirely.
		if (this.type == null) {
			this.setCcrNo(0);
		} else {
			doc.replaceItemValue("CCRType", this.type.getValue());
			// The next number is looked up per phase and type, so Owner and Internal records are
			// numbered independently within the same phase.
			this.setCcrNo(getNextCCRNumber(this.ownerPhaseDocId, this.type.getValue()));
			FormTranslation translation = FormTranslation.getTranslation();
			switch (this.type) {
			case Owner:
				// Owner number 0 is the one getNextCCRNumber gives to the first Owner record of a
				// phase, and it is named as the original budget; later ones get the owner prefix
				// plus the padded number, e.g. "0003".
				if (this.ccrNo == 0)
					this.name = translation.getValue("Ccr.originalBudget");
				else
					this.name = NullUtil.stringBuilder(translation.getValue("Ccr.ownerCCR")).append(this.getCCRNoFormatted())
							.toString();

				UserProfile docUserProfile = new UserProfile(DbKey.CONTRACT);
				String defOwnAppReq = docUserProfile.getItemValueString("DefaultOwnerApprovalRequired");
				// Owner approval defaults to required only when the profile value is non-empty and
				// does not start with 'N', so "Y", "Yes" or any other text turns it on, while an
				// empty value or "No" turns it off.
				if (!EndeavourStrings.isEmpty(defOwnAppReq) && defOwnAppReq.charAt(0) != 'N') {
					this.ownerApprovalRequired = true;
				} else {
					this.ownerApprovalRequired = false;
				}
				break;
			default:
				this.name = NullUtil.stringBuilder(translation.getValue("Ccr.internalCCR")).append(this.getCCRNoFormatted())
						.toString();
				this.ownerApprovalRequired = false;
				break;
			}
		}
		CMSCommonRoutines.setProjectCommonFields(doc);
		// Every new record starts as a draft with all six amount fields zeroed, whatever values
		// the caller set beforehand.
		this.ccrStatus = "Draft";
		doc.replaceItemValue("Status", this.ccrStatus);
		this.amount = 0.0;
		this.ccrEstimateAmt = 0.0;
		this.ccrNetAmt = 0.0;
		this.ccrCommittedAmt = 0.0;
		this.ccrBalanceAmt = 0.0;
		this.ccrLineItemAmt = 0.0;
	}

	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		// Copies identity data from the resolved phase so that numbering and validation can later
		// categorize the record by ownerPhaseDocId; a lookup failure is logged and rethrown
		// unchecked.
		ProjectPhase phase;
		try {
			phase = getProjectPhase(contextDocumentList);
		} catch (CMSDocumentException e) {
			EndeavourUtil.logException(e);
			throw new RuntimeException(e);
		}
		this.ownerPhaseDocId = phase.getDocId();
		this.ownerPhaseLegalName = phase.getLegalName();
		this.ownerPhaseName = phase.getName();
		this.ownerPhaseNo = phase.getNumber();
		// When the phase has no legal name, the phase owner's name is used instead.
		if (EndeavourStrings.isEmpty(ownerPhaseLegalName)) {
			this.ownerPhaseLegalName = phase.getOwnerName();
		}
		this.setProjectNo(phase.getProjectNo());
		this.ownerSummaryDocId = phase.getOwnerSummaryDocId();
		this.ccrDate = new Date();
	}

	/**
	 * Prefers a ProjectPhase already in the parent chain; otherwise the phase id is taken from the
	 * last parent, first via typed getters for an owner contract or another CCR, and failing that
	 * from its "OwnerPhaseDocID" item.
	 */
	private ProjectPhase getProjectPhase(ParentDocumentContext context) throws CMSDocumentException {
		ProjectPhase phase = context.getFirstDocument(ProjectPhase.class);
		if (phase == null) {
			// There is no phase document in the parent list, so get the phase
			// from the last parent.
			CMSDocument doc = context.getLastDocument();
			String phaseDocId;
			if (doc instanceof OwnerContract) {
				OwnerContract contract = (OwnerContract) doc;
				phaseDocId = contract.getOwnerPhaseDocId();
			} else if (doc instanceof CCR) {
				CCR ccr = (CCR) doc;
				phaseDocId = ccr.getOwnerPhaseDocId();
			} else {
				// As the last resort, read the phase doc id from the parent
				// document's item.
				phaseDocId = doc.getDocumentNonnull().getItemValueString("OwnerPhaseDocID");
			}
			// Guards against an empty id before the phase is fetched by document id from the
			// contract database.
			phaseDocId = EndeavourUtil.assertNotEmpty(phaseDocId, this, "OwnerPhaseDocID");
			phase = CMSDocument.getByDocId(phaseDocId, DbKey.CONTRACT, ProjectPhase.class);
		}
		return phase;
	}

	/**
	 * Returns the next available ccr number for the provided phase unid and
	 * ccr type. For 'Owner' type CMS reserves 0 for OriginalBudget
	 * 
	 * @param phaseDocId
	 *            - CCR's project phase document id.
	 * @param sType
	 *            - CCR Type (Owner, Internal)..
	 * @return
	 * 		    - Next CCR number.
	 */
	private int getNextCCRNumber(String phaseDocId, String sType) {
		View view = DbKey.CONTRACT.getView("(CCRsForOwnerPhaseDocID-Categorized)");
		String sCategory;
		int ccrNo;

		// The view is categorized by phase id and type joined with a hyphen, so the navigator only
		// sees records of this phase and type.
		sCategory = phaseDocId + "-" + sType;
		ViewNavigator nav = view.createViewNavFromCategory(sCategory);
		// The first record in a category gets 0 for the Owner type and 1 for any other type.
		if (nav.getCount() == 0) {
			if ("Owner".equals(sType)) {
				ccrNo = 0;
			} else {
				ccrNo = 1;
			}
		} else {
			// The last entry is taken as holding the highest number, so the usual result is that
			// number plus one: last "0004" gives 5.
			ViewEntry entry = nav.getLastDocument();
			ccrNo = Integer.parseInt(entry.getColumnValue("CCRNo", String.class), 10);
			// Once the top number reaches CCR_NO_MAX, the category is scanned from the start;
			// lastCcrNo begins at -1, so the first number is expected to be 0 and each next one to
			// be one higher.
			if (ccrNo >= CCR_NO_MAX) {
				// The maximum is reached, so return the first unused number
				// before a gap in the sequence.
				int lastCcrNo = -1;
				nav.gotoFirst();
				for (ViewEntry viewEntry : nav) {
					if (viewEntry.isDocument()) {
						ccrNo = Integer.parseInt(viewEntry.getColumnValue("CCRNo", String.class), 10);
						// At the first break the result is one below the number that broke the
						// run: for 0, 1, 2, 5 it stops at 5 and returns 4.
						if (lastCcrNo + 1 != ccrNo) {
							return --ccrNo;
						} else {
							lastCcrNo = ccrNo;
						}
					}
				}
				// With no break found, the last number read is returned unchanged, so
				// doSaveValidation then reports it as exceeding the maximum or as a duplicate.
				return ccrNo;
			}
			ccrNo++;
		}

		return ccrNo;
	}

	/**
	 * Scans the same phase-and-type category as getNextCCRNumber and reports a clash when any
	 * other document holds the same number.
	 */
	private boolean isCCRNumberDuplicate() {
		View view = DbKey.CONTRACT.getView("(CCRsForOwnerPhaseDocID-Categorized)");
		String sCategory;
		int currentCcrNo;

		sCategory = ownerPhaseDocId + "-" + type.getValue();
		ViewNavigator nav = view.createViewNavFromCategory(sCategory);
		if (nav.getCount() == 0) {
			return false;
		}
		for (ViewEntry viewEntry : nav) {
			// Category rows have no number, and this record's own entry must be skipped or a saved
			// record would always clash with itself.
			if (!viewEntry.isDocument() || isSame(viewEntry)) {
				continue;
			}
			String currentCcrNoText = viewEntry.getColumnValue("CCRNo", String.class);
			// Entries with an empty number column are ignored; others are trimmed before parsing,
			// so " 12" compares equal to 12.
			if (EndeavourStrings.isNotEmpty(currentCcrNoText)) {
				currentCcrNo = Integer.parseInt(NullUtil.toString(EndeavourStrings.trim(currentCcrNoText)), 10);
				if (currentCcrNo == ccrNo) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isSame(ViewEntry viewEntry) {
		String unid = this.getUnid();
		// A record not yet saved has no unid and so matches no view entry.
		if (EndeavourStrings.isEmpty(unid)) {
			return false;
		}
		return unid.equals(viewEntry.getUniversalID());
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		// Gives reader access to the project's project manager and general superintendent groups
		// for this record's project number.
		return CMSDocumentAccess.readers()
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.ProjectManager,
						this.getProjectNo())
				.addProject(CMSDocumentAccess.AccessField.ProjectAccess, CMSDocumentAccess.ProjectGroup.GeneralSuper,
						this.getProjectNo());
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		String formattedCcrNo = getCCRNoFormatted();
		// The number is stored as zero-padded text, the same form the numbering view column is
		// parsed from.
		doc.replaceItemValue("CCRNo", formattedCcrNo);
		_lsQuerySave(doc);
	}

	@Override
	public String getBreadcrumbTitle() {
		return FormTranslation.formTranslate("CCR.breadcrumbTitle", this.getCCRNoFormatted());
	}

	public String getCCRNoFormatted() {
		return new DecimalFormat(CCR_NO_FORMAT).format(ccrNo);
	}

	public void attachSignedCcr() {
		// Attachments can only be changed on an approved record and when a stored document exists;
		// in every other case the call does nothing.
		if (status.isApproved()) {
			org.garvovo.domino.Document doc = getDocument();
			if (doc != null) {
				// The file list is only reloaded after a successful upload; either way the signed
				// flag and the "CCRSigned" item are then set from the current list and the
				// document is saved.
				if (CMSDocumentUtil.uploadFile(doc, "CCRSignedDoc", signedCcr, true)) {
					signedCcrFile = FileDownload.getFiles(doc, "CCRSignedDoc");
				}
				ccrSigned = signedCcrFile == null ? false : !signedCcrFile.isEmpty();
				doc.replaceItemValue("CCRSigned", ccrSigned ? "Y" : "N");
				doc.save(true, false);
			}
		}
	}

	public void removeSignedCcr() {
		if (status.isApproved()) {
			org.garvovo.domino.Document doc = getDocument();
			if (doc != null) {
				signedCcrFile = new ArrayList<>();
				ccrSigned = false;
				// The list and flag are cleared first, the item is removed and saved, and then
				// both are re-read from the saved document so they match what is actually stored.
				doc.removeItem("CCRSignedDoc");
				doc.replaceItemValue("CCRSigned", "N");
				doc.save(true, false);
				signedCcrFile = FileDownload.getFiles(doc, "CCRSignedDoc");
				ccrSigned = signedCcrFile == null ? false : !signedCcrFile.isEmpty();
			}
		}
	}

	@Override
	protected boolean doSaveValidation() {
		boolean success = true;

		// Both checks always run, so a number that is too large and also a duplicate produces two
		// messages; either one fails the save.
		if (this.ccrNo > CCR_NO_MAX) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("Ccr.error.exceededMaxCcrNo", CCR_NO_MAX), null, true);
			success = false;
		}
		if (isCCRNumberDuplicate()) {
			EndeavourUtil.addMessage(Level.SEVERE, FormTranslation.formTranslate("Ccr.error.duplicateCcrNo"), null, true);
			success = false;
		}

		return success;
	}

	@Override
	protected void postSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		_lsPostSave(doc);
	}

	/**
	 * Loads a full CCR for every document row in the owner contract's category, skipping category
	 * rows; an unknown contract id yields an empty list.
	 */
	public static List<CCR> getCcrListForOwnerContract(String contractDocId) {
		List<CCR> itemList = new ArrayList<>();
		View view = DbKey.CONTRACT.getView("CCRs for Owner Contract");
		ViewNavigator viewNav = view.createViewNavFromCategory(contractDocId);
		for (ViewEntry viewEntry : viewNav) {
			if (viewEntry.isDocument()) {
				String unid = viewEntry.getUniversalID();
				CCR ccr = CMSDocument.get(unid, CCR.class).get();
				itemList.add(ccr);
			}
		}
		return itemList;
	}

	public void updateOwnerStatus(OwnerStatus status, @Nullable String comments) {
		// A null status is ignored; an Approved status is applied only after
		// validateOwnerApproval, which throws when an item lacks an estimate, while every other
		// status is written straight away.
		if (status == null) {
			return;
		}
		if (status == OwnerStatus.Approved) {
			if (validateOwnerApproval()) {
				String ownerStatus = EndeavourUtil.assertNotEmpty(status.name(), this, "Owner Status");
				ContractRoutines.updateOwnerApprovalStatus(getDocumentNonnull(), ownerStatus, comments);
			}
		} else {
			String ownerStatus = EndeavourUtil.assertNotEmpty(status.name(), this, "Owner Status");
			ContractRoutines.updateOwnerApprovalStatus(getDocumentNonnull(), ownerStatus, comments);
		}
	}

	/**
	 * Returns true or throws: each non-category CCR item whose type is not "Fee Item" must have at
	 * least one entry of type "Estimate", otherwise an IllegalStateException naming the item
	 * number is thrown.
	 */
	private boolean validateOwnerApproval() {

		boolean valid = true;

		CcrItems ccrItemView = new CcrItems(this.getDocId());
		List<CcrItems.CcrItemEntry> ccrItemList = ccrItemView.getData();
		// Get CCR Items where itemType not Fee Item
		for (CcrItems.CcrItemEntry ccrItemEntry : ccrItemList) {
			if (!ccrItemEntry.isCategory()) {
				if (!("Fee Item".equals(ccrItemEntry.getItemType()))) {
					// Check Estimates must be available for non fee item
					String ccrItemDocId = ccrItemEntry.getDocId();
					EstimatesByCCRItem estimatesView = new EstimatesByCCRItem(ccrItemDocId);
					List<EstimatesByCCRItem.EstimatesByCCRItemEntry> estimateList = estimatesView.getData();
					boolean ccrItemValid = false;
					for (EstimatesByCCRItem.EstimatesByCCRItemEntry estimate : estimateList) {
						if (!ccrItemEntry.isCategory()) {
							if ("Estimate".equals(estimate.getType())) {
								ccrItemValid = true;
								break;
							}
						}
					}
					if (!ccrItemValid) {

						String errMsg = FormTranslation.formTranslate("Ccr.error.invalidCcrOwnerApproval", ccrItemEntry.getItemNo());
						throw new IllegalStateException(errMsg);
					}
				}
			}
		}

		return valid;
	}
	public void updateOwnerStatus(String statusText) {
		this.updateOwnerStatus(statusText, "");
	}

	public void updateOwnerStatus(String statusText, String comments) {
		// OwnerStatus.fromText maps empty text to NA and otherwise needs the exact constant name,
		// so text such as "approved" throws IllegalArgumentException.
		this.updateOwnerStatus(OwnerStatus.fromText(statusText), comments);
	}

	public boolean isUpdateOwnerStatusEnabled() {
		// True when the user holds any of the five owner-status permissions; the buyout
		// permissions are not included.
		return allowOwnerApproveCCR || allowOwnerCancelCCR || allowOwnerProposeCCR || allowOwnerReceiveCCR || allowOwnerRejectCCR;
	}

	public void removeFromOwnerContract() {
		// The old contract id is kept so that contract's totals can be recalculated after the link
		// is cleared.
		String prevOCDocId = this.ownerContractDocId;
		ownerContractDocId = "";
		ownerContractNo = "";
		ownerContractStatus = "";
		// Totals and dependent statuses are only refreshed when the save succeeds and a previous
		// id existed.
		if (this.saveDocument() && prevOCDocId != null) {
			org.garvovo.domino.Document doc = getDocumentNonnull();
			ContractRoutines.updateOwnerContractTotals(doc, prevOCDocId);
			ContractRoutines.updateDependentStatus(doc);
		}
	}

	public void updateBuyoutAuthorized(boolean authorized) {
		org.garvovo.domino.Document doc = getDocumentNonnull();
		if (authorized) {
			// Authorizing runs the owner-approval estimate check first, so an item without an
			// estimate aborts the call with an exception before anything is written.
			validateOwnerApproval();
			doc.replaceItemValue("CCRBuyoutAuthorized", "Y"); //$NON-NLS-1$ //$NON-NLS-2$
			CMSApprovalRoutines.writeStatusToHistory(doc, "Buyout Authorized", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			doc.replaceItemValue("CCRBuyoutAuthorized", "N"); //$NON-NLS-1$ //$NON-NLS-2$
			CMSApprovalRoutines.writeStatusToHistory(doc, "Buyout Not Authorized", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The item, a history entry and the field are all updated, then the document is saved
		// directly instead of through saveDocument.
		this.buyoutAuthorized = authorized;
		doc.save(true, false);
	}

	public void setAllItemsBoughtOut() {
		setAllItemsBoughtOut(true);
	}

	public void setNoItemsBoughtOut() {
		setAllItemsBoughtOut(false);
	}

	public void setAllItemsBoughtOut(boolean boughtOut) {
		View view = DbKey.CONTRACT.getView("(CCRItemsForCCRDocIDByCCRItemNo)");
		// Uses an exact-match key on this record's document id and stamps the Y/N value on every
		// item document in the collection in one call.
		DocumentCollection dc = view.getAllDocumentsByKey(this.getDocId(), true);
		dc.stampAll("CCRItemBoughtOut", boughtOut ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getContractText() {
		StringBuilder text = new StringBuilder();
		// Contract number "000" denotes the original contract, any other non-empty number a change
		// order, and no number no contract; the contract status is appended after " / " when
		// present.
		if ("000".equals(ownerContractNo)) {
			text.append(FormTranslation.formTranslate("Ccr.originalContract"));
		} else if (EndeavourStrings.isNotEmpty(ownerContractNo)) {
			text.append(FormTranslation.formTranslate("Ccr.changeOrder", ownerContractNo));
		} else {
			text.append(FormTranslation.formTranslate("Ccr.noContract"));
		}
		if (EndeavourStrings.isNotEmpty(ownerContractStatus)) {
			text.append(" / ");
			text.append(ownerContractStatus);
		}
		return text.toString();
	}

	public boolean isInternal() {
		return this.type == CCRType.Internal;
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return status;
	}

	public String getStatus() {
		return status.toString();
	}

	public String getCcrNoFormat() {
		return CCR_NO_FORMAT;
	}

	public String getTypeText() {
		if (type == null) {
			return "";
		} else {
			return type.getValue();
		}
	}

	public void setTypeText(String typeText) {
		// Empty text sets the type to null rather than NA, so doSaveNewDocument then skips
		// numbering.
		if (EndeavourStrings.isEmpty(typeText)) {
			type = null;
		} else {
			this.type = CCRType.fromText(typeText);
		}
	}

	public int getCcrNoMax() {
		return CCR_NO_MAX;
	}

	public List<CCRItem> getCcrItemList() {
		// Loaded only once per instance, so items added later are not seen until a new CCR
		// instance is created.
		if (this.ccrItemList == null) {
			this.ccrItemList = CCRItem.getItemList(this.getDocId());
		}
		return this.ccrItemList;
	}

	public void markNotReadyToPost() {
		// Each posting action builds a routine context around the current stored document and
		// delegates to the shared posting-status routines.
		RoutineContext rc = RoutineContext.current().document(this.getDocument());
		PostingStatusRoutines.markNotReady(rc);
	}

	public void markReadyToPost() {
		RoutineContext rc = RoutineContext.current().document(this.getDocument());
		PostingStatusRoutines.markReadyToPost(rc);
	}

	public void markPosted() {
		RoutineContext rc = RoutineContext.current().document(this.getDocument());
		PostingStatusRoutines.markAsPosted(rc);
	}

	public void checkForPayApp() {
		RoutineContext rc = RoutineContext.current().document(this.getDocument());
		PostingStatusRoutines.checkForPayApp(rc);
	}

	private void _lsQueryOpen(org.garvovo.domino.Document doc) {
		RoutineContext rc = RoutineContext.current().document(doc);
		rc.setDocumentAccess();
		routineContext = rc.getContext();
		administrator = rc.isOptionEnabled(AccessOption.AccessAdministrator);
		// Administrators are treated as project managers as well.
		projectManager = rc.isOptionEnabled(AccessOption.AccessProjectManager) || administrator;
		allowOwnerProposeCCR = rc.isOptionEnabled(AccessOption.AllowOwnerProposeCCR);
		allowOwnerReceiveCCR = rc.isOptionEnabled(AccessOption.AllowOwnerReceiveCCR);
		allowOwnerApproveCCR = rc.isOptionEnabled(AccessOption.AllowOwnerApproveCCR);
		allowOwnerRejectCCR = rc.isOptionEnabled(AccessOption.AllowOwnerRejectCCR);
		allowOwnerCancelCCR = rc.isOptionEnabled(AccessOption.AllowOwnerCancelCCR);
		allowPostingStatus = rc.isOptionEnabled(AccessOption.AllowPostingStatus);
		allowOwnerBuyoutCCR = rc.isOptionEnabled(AccessOption.AllowOwnerBuyoutCCR);
		allowOwnerNotBuyoutCCR = rc.isOptionEnabled(AccessOption.AllowOwnerNotBuyoutCCR);
		allowAddCCRItem = rc.isOptionEnabled(AccessOption.AllowAddCCRItem);

		// The import-original-budget flag comes from a contract key and falls back to false when
		// the key gives no value.
		importOriginalBudget = Objects.requireNonNull(ContractKeys.CCR_ImportOriginalBudget.yes().orElse(false));
	}

	private void _lsQuerySave(org.garvovo.domino.Document doc) {
		int actionRequired = doc.getItemValueInteger("ActionRequired");
		// Action-required fields are only recalculated and written when the "ActionRequired" item
		// is non-zero.
		if (actionRequired != 0) {
			ActionFields actionFields = ContractRoutines.setActionRequiredDocument(doc);
			actionFields.writeToDocument(doc);
		}
	}

	private void _lsPostSave(org.garvovo.domino.@NonNull Document doc) {
		// These header items are read from the saved document and copied to the child documents,
		// which keeps their CCR number, name, type, owner-approval flag and status in step with
		// this record.
		String[] sParentFieldNames = { "CCRNo", "CCRName", "CCRType", "CCROwnerApproval", "CCRStatus" };
		Map<String, String> vParentFields;
		vParentFields = EndeavourUtil.assertNotEmpty(EndeavourUtil.readStringFields(doc, sParentFieldNames), CCR.class, "vParentFields");
		CMSCommonRoutines.updateChildDocuments(doc, vParentFields, DbKey.CONTRACT.getDatabase());
	}

	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		status = approvalStatus;
	}

	@Override
	public ActionFields getActionFields() {
		ActionFields actionFields = ActionFields.fromDocument(this);
		ApprovalStatus approvalStatus = this.getApprovalStatus();
		Approval.Status status = approvalStatus.getStatus();

		// Pending and proposed records name the required approval levels, rejected ones go back to
		// the submitter, and approved ones need action only while the owner status is Received.
		switch (status) {
		case PENDING:
		case PROPOSED:
			String approveLevel = String.join(", ", Objects.requireNonNull(this.getApproveLevel()));
			actionFields.setType(FormTranslation.formTranslate("Ccr.awaitingApproval", approveLevel));
			break;
		case REJECTED:
			actionFields.setType(FormTranslation.formTranslate("Ccr.awaitingReview"));
			actionFields.setResponsible(Arrays.asList(submitBy));
			break;
		case APPROVED:
			OwnerStatus ownerStatus = this.getCcrOwnerStatus();
			switch (ownerStatus) {
			case Approved:
				// we do not have something to do since owner approved.
				actionFields.setActionRequired(false);
				break;
			case Received:
				// the owner's approval is awaited
				actionFields.setActionRequired(true);
				actionFields.setType(FormTranslation.formTranslate("Ccr.awaitingOwnerApproval"));
				actionFields.setStatus("Received");
				actionFields.setResponsible(this.getApproverList());
				break;
			case NA:
			case Canceled:
			case Draft:
			case Proposed:
			case Rejected:
			default:
				break;
			}
			break;
		default:
			break;
		}

		if (actionFields.isActionRequired()) {
			String phaseNo = this.getOwnerPhaseNo();
			String ccrType = this.getType().getValue();
			// Only the first letter of the type is used in the description, so "Owner" becomes "O"
			// and the NA type's empty value stays empty.
			ccrType = EndeavourStrings.isEmpty(ccrType) ? "" : ccrType.substring(0, 1);
			String ccrNo = this.getCCRNoFormatted();
			String ccrName = this.getName();
			actionFields.setDescription(FormTranslation.formTranslate("Ccr.actionDescription", phaseNo, ccrType, ccrNo, ccrName));
		}
		return actionFields;
	}

	@Override
	public void onSubmit() throws ApprovalException {
	}

	@Override
	public void onDraft() throws ApprovalException {
	}

	@Override
	public void onReject(String comment) throws ApprovalException {
	}

	@Override
	public void onCancel() throws ApprovalException {
	}

	@Override
	public void onApprove() throws ApprovalException {
	}

	@Override
	public void onFinalApprove() throws ApprovalException {

		// A record that needs owner approval moves to owner status Proposed and keeps its text
		// status; otherwise owner status becomes NA and the record is marked Approved.
		if (this.isOwnerApprovalRequired()) {
			setCcrOwnerStatus(OwnerStatus.Proposed);
		} else {
			setCcrOwnerStatus(OwnerStatus.NA);
			setCcrStatus("Approved");
			ApprovalStatus status = this.getApprovalStatus();
			// The upload flag is raised to 1 only when it is still 0 and the auto-post contract
			// key is set to "Approved".
			if (status.getUploadFlag() == 0) {
				String autoPostCcr = ContractKeys.AutoPost_CCR.text().orElse("");
				if ("Approved".equals(autoPostCcr)) {
					status.setUploadFlag(1);
					this.setApprovalStatus(status);
				}
			}
		}
	}

	@Override
	public void onUnapprove() throws ApprovalException {
		setCcrOwnerStatus(OwnerStatus.NA);
	}

	@Override
	public void updateDependants() {
		// The approval status name is written to this record and stamped as "CCRStatus" on every
		// document keyed to this record's id.
		String status = this.getApprovalStatus().getStatus().getStatusName();
		this.setCcrStatus(status);
		View view = DbKey.CONTRACT.getView("(DocumentsForCCRDocID)");
		DocumentCollection dc = view.getAllDocumentsByKey(this.getDocId(), true);
		if (dc.getCount() > 0) {
			dc.stampAll("CCRStatus", status);
		}
	}

	@Override
	public String getApprovalType() {
		return null;
	}

	@Override
	public BigDecimal getApprovalAmount() {
		// Owner records are approved on their amount; any other type, including a null type, is
		// approved on the estimate amount.
		if (CCRType.Owner.equals(this.getType())) {
			return BigDecimal.valueOf(this.getAmount());
		} else {
			return BigDecimal.valueOf(this.getCcrEstimateAmt());
		}
	}

	@Override
	public List<String> getApproverList() {
		return this.getApprovalStatus().getApproverList();
	}

	@Override
	public void setApproverList(List<String> approverList) {
		ApprovalStatus status = this.getApprovalStatus();
		status.setApproverList(approverList);
		this.setApprovalStatus(status);
	}

	@Override
	protected void doInitialize() {
		signedCcrFile = new ArrayList<>();
		status = ApprovalStatus.draft();
		this.ccrOwnerStatus = OwnerStatus.NA;
	}

	public enum CCRType implements DominoItemValueEnum<CCRType> {
		Owner("Owner"),
		Internal("Internal"),
		NA("");

		private final String value;

		private CCRType(String value) {
			this.value = value;
		}

		/**
		 * Matching is case-insensitive, so "owner" gives Owner; empty text gives NA before the
		 * loop runs, and any other unmatched text throws IllegalArgumentException.
		 */
		public static CCRType fromText(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return NA;
			}
			for (CCRType type : CCRType.values()) {
				if (text.equalsIgnoreCase(type.getValue())) {
					return type;
				}
			}
			String errMsg = NullUtil.format("CCR Type {0} not found.", text);
			throw new IllegalArgumentException(errMsg);
		}

		public String getValue() {
			return value;
		}

		@Override
		public String getItemValue() {
			return value;
		}

		@Override
		public @NonNull CCRType getDefault() {
			return CCRType.NA;
		}
	}

	public enum OwnerStatus implements DominoItemValueEnum<OwnerStatus> {
		NA,
		Draft,
		Proposed,
		Received,
		Approved,
		Rejected,
		Canceled;
		/**
		 * Unlike CCRType.fromText, this uses valueOf, so the text must equal a constant name
		 * exactly, including case.
		 */
		public static OwnerStatus fromText(String text) {
			if (EndeavourStrings.isEmpty(text)) {
				return NA;
			}
			return OwnerStatus.valueOf(text);
		}

		@Override
		public String getItemValue() {
			return this.name();
		}

		/**
		 * The default here is Draft, while doInitialize starts a new record at NA.
		 */
		@Override
		public @NonNull OwnerStatus getDefault() {
			return OwnerStatus.Draft;
		}
	}

	@Override
	public ReferenceKeys getApprovalForm() {
		return ReferenceKeys.Approval_ContractDB_CCR;
	}

	public int getCcrNo() {
		return ccrNo;
	}

	public void setCcrNo(int ccrNo) {
		this.ccrNo = ccrNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCcrDate() {
		return ccrDate;
	}

	public void setCcrDate(Date ccrDate) {
		this.ccrDate = ccrDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPayAppPosted() {
		return payAppPosted;
	}

	public OwnerStatus getCcrOwnerStatus() {
		return ccrOwnerStatus;
	}

	public void setCcrOwnerStatus(OwnerStatus ccrOwnerStatus) {
		this.ccrOwnerStatus = ccrOwnerStatus;
	}

	public CCRType getType() {
		return type;
	}

	public void setType(CCRType type) {
		this.type = type;
	}

	public String getQualifications() {
		return qualifications;
	}

	public void setQualifications(String qualifications) {
		this.qualifications = qualifications;
	}

	public double getCcrEstimateAmt() {
		return ccrEstimateAmt;
	}

	public void setCcrEstimateAmt(double ccrEstimateAmt) {
		this.ccrEstimateAmt = ccrEstimateAmt;
	}

	public double getCcrNetAmt() {
		return ccrNetAmt;
	}

	public void setCcrNetAmt(double ccrNetAmt) {
		this.ccrNetAmt = ccrNetAmt;
	}

	public double getCcrCommittedAmt() {
		return ccrCommittedAmt;
	}

	public void setCcrCommittedAmt(double ccrCommittedAmt) {
		this.ccrCommittedAmt = ccrCommittedAmt;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isCcrSigned() {
		return ccrSigned;
	}

	public boolean isOwnerApprovalRequired() {
		return ownerApprovalRequired;
	}

	public void setOwnerApprovalRequired(boolean ownerApprovalRequired) {
		this.ownerApprovalRequired = ownerApprovalRequired;
	}

	public boolean isBuyoutAuthorized() {
		return buyoutAuthorized;
	}

	public void setBuyoutAuthorized(boolean buyoutAuthorized) {
		this.buyoutAuthorized = buyoutAuthorized;
	}

	public String getOwnerContractNo() {
		return ownerContractNo;
	}

	public void setOwnerContractNo(String ownerContractNo) {
		this.ownerContractNo = ownerContractNo;
	}

	public String getOwnerContractStatus() {
		return ownerContractStatus;
	}

	public void setOwnerContractStatus(String ownerContractStatus) {
		this.ownerContractStatus = ownerContractStatus;
	}

	public String getOwnerContractDocId() {
		return ownerContractDocId;
	}

	public void setOwnerContractDocId(String ownerContractDocId) {
		this.ownerContractDocId = ownerContractDocId;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	public void setOwnerPhaseDocId(String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
	}

	public String getOwnerPhaseLegalName() {
		return ownerPhaseLegalName;
	}

	public void setOwnerPhaseLegalName(String ownerPhaseLegalName) {
		this.ownerPhaseLegalName = ownerPhaseLegalName;
	}

	public String getOwnerPhaseName() {
		return ownerPhaseName;
	}

	public void setOwnerPhaseName(String ownerPhaseName) {
		this.ownerPhaseName = ownerPhaseName;
	}

	public String getOwnerPhaseNo() {
		return ownerPhaseNo;
	}

	public void setOwnerPhaseNo(String ownerPhaseNo) {
		this.ownerPhaseNo = ownerPhaseNo;
	}

	public String getCcrStatus() {
		return ccrStatus;
	}

	public void setCcrStatus(String ccrStatus) {
		this.ccrStatus = ccrStatus;
	}

	public FileAttachment getSignedCcr() {
		return signedCcr;
	}

	public void setSignedCcr(FileAttachment signedCcr) {
		this.signedCcr = signedCcr;
	}

	public List<FileDownload> getSignedCcrFile() {
		return signedCcrFile;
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

	public boolean isProjectManager() {
		return projectManager;
	}

	public boolean isAdministrator() {
		return administrator;
	}

	public boolean isAllowOwnerProposeCCR() {
		return allowOwnerProposeCCR;
	}

	public boolean isAllowOwnerReceiveCCR() {
		return allowOwnerReceiveCCR;
	}

	public boolean isAllowOwnerApproveCCR() {
		return allowOwnerApproveCCR;
	}

	public boolean isAllowOwnerRejectCCR() {
		return allowOwnerRejectCCR;
	}

	public boolean isAllowOwnerCancelCCR() {
		return allowOwnerCancelCCR;
	}

	public boolean isAllowPostingStatus() {
		return allowPostingStatus;
	}

	public boolean isAllowAddCCRItem() {
		return allowAddCCRItem;
	}

	public boolean isAllowOwnerBuyoutCCR() {
		return allowOwnerBuyoutCCR;
	}

	public boolean isAllowOwnerNotBuyoutCCR() {
		return allowOwnerNotBuyoutCCR;
	}

	public boolean isImportOriginalBudget() {
		return importOriginalBudget;
	}
}
