/*
 * Maps an owner contract or change order in the contract database to a Java object and adds its
 * save logic and approval workflow hooks. On load, two access options are cached as flags. On a
 * first save, fields are copied from the owning project phase and a three-digit contract number is
 * assigned; the value "000" marks the original contract and any other value a change order, and
 * many methods branch on that. The approval callbacks clear signature fields and save. Submit can
 * move the status to account-number or client approval, and final approval updates the owner
 * organization and applies the auto-post and auto-sign reference settings.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.Approval;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.approval.ActionFields;
import net.pribeno.endeavour60.approval.ApprovalException;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.contract.SignedHistorySubform;
import net.pribeno.endeavour60.lsroutines.AccessOption;
import net.pribeno.endeavour60.lsroutines.RoutineContext;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSCommonRoutines;
import net.pribeno.endeavour60.lsroutines.contracts.ContractRoutines;
import net.pribeno.endeavour60.persistence.ApprovalStatusConverter;
import net.pribeno.endeavour60.persistence.CurrencyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.references.ContractKeys;
import net.pribeno.endeavour60.references.ReferenceKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.util.ViewEntryReader;
import net.pribeno.endeavour60.validation.constraints.Currency;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.DocumentCollection;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.xsp.nosql.mapping.extension.ItemStorage;

/**
 * Editing is gated by the OwnerContract_Edit menu access key, and the record is stored under the
 * form name OwnerContract in the CONTRACT database.
 */
@UsesRoutineContext
@UsesMenuAccess(editKeyList = { MenuAccessKey.OwnerContract_Edit })
@FormInfo(
        formName = "OwnerContract",
        dbKey = DbKey.CONTRACT)
public class OwnerContract
	extends ApprovalCMSDocument
	implements SignedHistorySubform, PostingDocument, SignatureStatus {

	private static final long serialVersionUID = 1L;

	// Three-character sequence within the owner phase: "000" is the original contract and any
	// other value, null included, makes isChangeOrder return true.
	@Column("OwnerContractNo")
	private String contractNo;
	@Column("OwnerContractName")
	private String contractName;
	@Column("OwnerContractDate")
	@DateOnly
	private Date contractDate;
	@Column("OwnerCompletionDate")
	@DateOnly
	private Date completionDate;
	
	// Document ID of the owner organization, required on submit and on final approval to fetch
	// that organization from the ORG database.
	@Column
	@ValidDocID
	private String ownerDocId;
	// For an original contract this becomes its own universal ID on first save; a change order
	// keeps the value copied from the phase.
	@Column
	@ValidDocID
	private String ownerContractDocId;
	@Column("OwnerContractDesc")
	private String description;
	@Column("OwnerContractIncludes")
	private String contractIncludes;
	@Column("OwnerContractNotes")
	private String contractNotes;
	@Column
	private String ownerContractType;
	
	// Contract amount, stored through CurrencyConverter and also handed to approval routing by
	// getApprovalAmount.
	@Column("OwnerContractAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double amount;
	@Column("OwnerContractOriginalEstAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double originalEstAmount;
	@Column("OwnerContractEstChangeAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double estChangeAmount;
	@Column("OwnerContractEstimateAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double estAmount;
	@Column("OwnerContractNetAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double netAmount;
	@Column("OwnerContractCommittedAmt")
	@Currency
	@Convert(CurrencyConverter.class)
	private double committedAmount;
	
	@Column("OwnerContractStatus")
	private String ownerContractStatus;
	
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
	private String eExternalSigner;
	@Column
	@DateOnly
	private Date eExternalSignDate;
	@Column
	private String eInternalSigner;
	@Column
	@DateOnly
	private Date eInternalSignDate;
	@Column
	@DateOnly
	private Date postingTime;
	// Only read here; updateUploadFlag writes the UploadFlag item on the backing document
	// directly.
	@Column
	private int uploadFlag;
	
	// Must be set before a new record is saved; createDocument fills it from the parent phase.
	@Column
	@ValidDocID
	private String ownerPhaseDocId;
	@Column
	@ValidDocID
	private String ownerSummaryDocId;
	
	// Copied from the phase on first save and refreshed by querySaveDocument whenever the phase
	// loads with a non-empty number.
	@Column("OwnerPhaseNo")
	private String phaseNo;
	@Column("OwnerPhaseName")
	private String phaseName;
	
	// Holds the workflow status, the approver list and the upload flag; the setters in this class
	// fetch this object, change it and set it back.
	@Column(value = "Status")
	@Convert(ApprovalStatusConverter.class)
	private ApprovalStatus approvalStatus;

	@Column(value = "SignStatus")
	public String docSignStatus;
	private Date signModeDate;
	private Date signModeTime;
	@Column
	private String signModeSent;

	@Column
	private String submitBy;
	@Column
	@Convert(DocumentDateTimeConverter.class)
	private Date submitOn;
	// When it is non-empty and its first entry is not blank, it replaces the approver list as the
	// responsible people for proposed or pending documents.
	@Column("Notify")
	private List<String> notifyList;
	// Read from the document but never written back, because ItemStorage marks it neither
	// insertable nor updatable; rejected documents use it as the responsible list.
	@Column
	@ItemStorage(insertable=false, updatable=false)
	private List<String> actionResponsible;
	
	// Not persisted; doLoadDocument sets both flags again from the routine context on each load.
	private boolean allowPostingStatus;
	private boolean allowChangeStatus;
	
	public OwnerContract() {
		super();
	}
	
	public OwnerContract(Document document) {
		super(document);
	}
	
	// Binds the current routine context to the loaded document and applies its access settings
	// before reading the options. The order matters, because the option checks run against that
	// document's context.
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		RoutineContext rc = RoutineContext.current().document(doc);
		rc.setDocumentAccess();
		allowPostingStatus = rc.isOptionEnabled(AccessOption.AllowPostingStatus);
		allowChangeStatus = rc.isOptionEnabled(AccessOption.AllowChangeStatus);
	}
	
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		
		// Fails here when no phase ID is set, so a record created without a parent phase cannot be
		// saved for the first time.
		String phaseDocId = EndeavourUtil.assertNotEmpty(ownerPhaseDocId, this, "ownerPhaseDocId");
		ProjectPhase phase = CMSDocument.getByDocId(phaseDocId, DbKey.CONTRACT, ProjectPhase.class);
		
		// The navigator covers only the category keyed by this phase's doc ID, so numbering is
		// counted per phase.
		View view = DbKey.CONTRACT.getView("(OwnerContractsForOwnerPhaseDocID)");
		ViewNavigator nav = view.createViewNavFromCategory(phaseDocId);
		
		String contractNo, phaseDescription;
		// No contracts exist in the phase yet, so this one becomes the original "000" and inherits
		// the phase description.
		if (nav.getCount() == 0) {
			contractNo = "000";
			phaseDescription = phase.getDescription();
		} else {
			// Otherwise the last entry in the category supplies the number to advance. A blank or
			// missing value is read as "000", and stringPlusOne with width 3 then forms the next
			// number; the description stays empty.
			ViewEntry entry = nav.getLastDocument();
			contractNo = ViewEntryReader.getColumnValue(EndeavourUtil.assertNotEmpty(entry, this, "entry"), "ContractNo", String.class);
			if (contractNo == null || EndeavourStrings.isEmpty(contractNo)) {
				contractNo = "000";
			}
			contractNo = CMSCommonRoutines.stringPlusOne(contractNo, 3);
			phaseDescription = "";
		}

		// Every new record starts as a draft. The phase then supplies the project, summary ID,
		// phase number and name, and the parent contract ID.
		setApprovalStatus(ApprovalStatus.draft());
		setProject(doc, phase.getProjectNo());
		setOwnerSummaryDocId(phase.getOwnerSummaryDocId());
		setPhaseNo(phase.getNumber());
		setPhaseName(phase.getName());
		setOwnerPhaseDocId(phaseDocId);
		setOwnerContractDocId(phase.getOwnerContractDocId());
		setContractNo(contractNo);
		setDescription(phaseDescription);
		setContractDate(new Date());
		// isChangeOrder reads contractNo, so this branch must come after setContractNo; moving it
		// earlier would test the old value.
		if (isChangeOrder()) {
			setOwnerContractType(FormTranslation.formTranslate("OwnerContract.changeOrder"));
			setContractName(FormTranslation.formTranslate("OwnerContract.defaultChangeOrdertName", contractNo));
		} else {
			setOwnerContractType(FormTranslation.formTranslate("OwnerContract.originalContract"));
		}
		CMSCommonRoutines.setProjectCommonFields(doc);
		
		// Pick up the new ContractDocID and put value on form
		if (!isChangeOrder()) {
			// An original contract points at itself; a change order keeps the ID copied from the
			// phase a few lines above.
			setOwnerContractDocId(doc.getUniversalID());
		}
	}

	// Runs before each save. If the linked phase can be loaded and has a non-empty number, its
	// number and name replace the stored ones; a missing phase, a failed lookup or an empty number
	// leaves them unchanged. It always returns true, so it never blocks the save.
	@Override
	protected boolean querySaveDocument() {
		String ownerPhaseDocId = getOwnerPhaseDocId();
		if (ownerPhaseDocId != null && EndeavourStrings.isNotEmpty(ownerPhaseDocId)) {
			ProjectPhase phase;
			try {
				phase = CMSDocument.getByDocId(ownerPhaseDocId, DbKey.CONTRACT, ProjectPhase.class);
			} catch (CMSDocumentException e) {
				phase = null;
			}
			if (phase != null && phase.isLoaded() && EndeavourStrings.isNotEmpty(phase.getNumber())) {
				phaseNo = phase.getNumber();
				phaseName = phase.getName();
			}
		}
		return true;
	}

	// Uses the first ProjectPhase in the parent context as this record's phase. Any lookup failure
	// leaves ownerPhaseDocId unset, and the first save then fails at its assertNotEmpty check.
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		ProjectPhase phase;
		try {
			phase = contextDocumentList.getFirstDocument(ProjectPhase.class);
		} catch (Exception ignore) {
			phase = null;
		}
		if (phase != null) {
			ownerPhaseDocId = phase.getDocId();
		}
	}

	// The title combines the translated contract type with the phase number and name, so it
	// follows the phase values refreshed on save.
	@Override
	public String getFormTitle() {
		String type = isChangeOrder() ? FormTranslation.formTranslate("OwnerContract.changeOrder") : FormTranslation.formTranslate("OwnerContract.originalContract");
		return FormTranslation.formTranslate("OwnerContract.formTitle", type, getPhaseNo(), getPhaseName());
	}
	
	// A change order shows its number in the breadcrumb; the original contract shows only a fixed
	// label.
	@Override
	public String getBreadcrumbTitle() {
		if (isChangeOrder()) {
			return FormTranslation.formTranslate("OwnerContract.ownerChangeOrderAndNo",getContractNo());
		} else {
			return FormTranslation.formTranslate("OwnerContract.ownerContract");
		}
	}
	
	// Only the exact string "000" counts as the original; null, "001" or "0" all return true.
	public boolean isChangeOrder() {
		return !"000".equals(getContractNo());
	}

	@Override
	public List<String> getSignedStatus() {
		return signedStatus;
	}
	
	@Override
	public List<String> getSignedNames() {
		return signedNames;
	}
	
	@Override
	public List<String> getSignedDates() {
		return signedDates;
	}
	
	@Override
	public List<String> getSignedComments() {
		return signedComments;
	}
	
	@Override
	public Date getEAttachedPublishDate() {
		return eAttachedPublishDate;
	}

	@Override
	public String getEExternalSigner() {
		return eExternalSigner;
	}

	@Override
	public Date getEExternalSignDate() {
		return eExternalSignDate;
	}

	@Override
	public String getEInternalSigner() {
		return eInternalSigner;
	}

	@Override
	public Date getEInternalSignDate() {
		return eInternalSignDate;
	}
	
	@Override
	public Date getPostingTime() {
		return postingTime;
	}
	
	@Override
	public int getUploadFlag() {
		return uploadFlag;
	}
	
	@Override
	public String getEPublishStatus() {
		return ePublishStatus;
	}
	
	// Links the given CCR to this contract by doc ID, contract number and the current approval
	// status text, then saves the CCR only; this record is not saved.
	public void addCcr(CCR ccr) {
		String docId = getDocId();
		String contractNo = getContractNo();
		String status = getApprovalStatus().toString();
		
		ccr.setOwnerContractDocId(docId);
		ccr.setOwnerContractNo(contractNo);
		ccr.setOwnerContractStatus(status);
		
		ccr.saveDocument();
	}
	
	public List<CCR> getCcrList() {
		return CCR.getCcrListForOwnerContract(getDocId());
	}
	
	// Fetches every document keyed exactly on this contract's doc ID and loads each CCR, CCRItem
	// and Estimate into its typed class. It copies in this record's project number, contract
	// number and owner contract status, then saves it; documents with other forms are skipped.
	// Call it after those values change, so the children match.
	@Override
	public void updateDependants() {
		View viewDocs = DbKey.CONTRACT.getView("(DocumentsForOwnerContractDocID)");
		DocumentCollection docs = viewDocs.getAllDocumentsByKey(getDocId(), true);
		
		for (org.garvovo.domino.Document childDoc : docs) {
			switch (childDoc.getFormName()) {
				case "CCR":
					CCR ccr = new CCR();
					ccr.reloadDocument(childDoc);
					ccr.setProjectNo(getProjectNo());
					ccr.setOwnerContractNo(getContractNo());
					ccr.setOwnerContractStatus(getOwnerContractStatus());
					ccr.saveDocument();
					break;
				
				case "CCRItem":
					CCRItem ccrItem = new CCRItem();
					ccrItem.reloadDocument(childDoc);
					ccrItem.setProjectNo(getProjectNo());
					ccrItem.setOwnerContractNo(getContractNo());
					ccrItem.setOwnerContractStatus(getOwnerContractStatus());
					ccrItem.saveDocument();
					break;
				
				case "Estimate":
					Estimate estimate = new Estimate();
					estimate.reloadDocument(childDoc);
					estimate.setProjectNo(getProjectNo());
					estimate.setOwnerContractNo(getContractNo());
					estimate.setOwnerContractStatus(getOwnerContractStatus());
					estimate.saveDocument();
					break;

			default:
				break;
			}
		}
	}
	
	// Flag values used below: 0 not ready, 1 ready to post, 2 posted.
	@Override
	@Deprecated
	public void markNotReadyToPost() {
		updateUploadFlag(0);
	}
	
	@Override
	@Deprecated
	public void markReadyToPost() {
		updateUploadFlag(1);
	}
	
	@Override
	@Deprecated
	public void markPosted() {
		updateUploadFlag(2);
	}
	
	// Saves this object first and goes on only if that save reports success. A stored flag above 1
	// is final: for example, a stored 2 stays 2 and no pay items change, while a stored 1 with a
	// new flag of 0 becomes 0. After writing the flag, every VendorPayItem document keyed by this
	// doc ID in the named view gets SeqNo reset to 0.
	private void updateUploadFlag(int flag) {
		if (saveDocument()) {
			org.garvovo.domino.Document doc = getDocumentNonnull();
			int previousFlag = doc.getItemValueInteger("UploadFlag");
			if (previousFlag > 1) {
				return;
			}
			doc.replaceItemValue("UploadFlag", flag);
			doc.save();
			
			String payItemFormName = CMSDocumentUtil.getDocumentFormName(VendorPayItem.class);
			View view = DbKey.CONTRACT.getView("(DocumentsForVendorContractDOcID)");
			DocumentCollection docs = view.getAllDocumentsByKey(getDocId(), true);
			
			for (org.garvovo.domino.Document docItem : docs) {
				if (payItemFormName.equals(docItem.getFormName())) {
					docItem.replaceItemValue("SeqNo", 0);
					docItem.save();
				}
			}
		}
	}
	
	@Override
	public void signedStatus() {
		SignatureStatus.signedStatus(this);
	}
	
	@Override
	public List<String> getSignStatusList() {
		return SignatureStatus.getSignatureStatusList();
	}
	
	// The change-status button follows the AllowChangeStatus option captured at load time.
	@Override
	public boolean isButtonVisibleChangeStatus() {
		return isAllowChangeStatus();
	}
	
	// The approval routing reference depends only on whether this is a change order, not on any
	// type value.
	@Override
	public ReferenceKeys getApprovalForm() {
		if (isChangeOrder()) {
			return ReferenceKeys.Approval_ContractDB_OwnerChangeOrder;
		}
		return ReferenceKeys.Approval_ContractDB_OwnerContract;
	}
	
    // Starts from the defaults taken from the document and fills in type, status and responsible
    // people for each approval status. Draft, canceled and any status not listed need no action.
    @Override
    public ActionFields getActionFields() {
        ActionFields actionFields = ActionFields.fromDocument(this);
        Approval.Status status = getApprovalStatus().getStatus();

        List<String> responsible;
        String type;

        switch(status)
        {
        case DRAFT:
            actionFields.setActionRequired(false);
            break;
        case PROPOSED:
        case PENDING:
            type = "Awaiting "+getApproveLevel()+" Approval";
            // For example, a notify list of [""] counts as empty, so the approvers become
            // responsible instead.
            responsible = (notifyList != null && !notifyList.isEmpty() && ! "".equals(notifyList.get(0))) ? notifyList : getApproverList();

            actionFields.setActionRequired(true);
            actionFields.setType(type);
            actionFields.setStatus(status.getStatusName());
            actionFields.setResponsible(responsible);
            break;
        case REJECTED:
            actionFields.setActionRequired(true);
            actionFields.setType("Awaiting Review");
            actionFields.setStatus(status.getStatusName());
            actionFields.setResponsible(actionResponsible);
            break;
        case NEED_VENDOR_APPROVAL:
        case NEED_CLIENT_APPROVAL:
        case NEED_ACCOUNT_NO:
            // The type is "Awaiting " followed by the status name minus its first five characters;
            // the status text is always the fixed "Need Info" and the approvers are responsible.
            type = new StringBuilder("Awaiting ").append(status.getStatusName().substring(5)).toString();
            actionFields.setActionRequired(true);
            actionFields.setType(type);
            actionFields.setStatus("Need Info");
            actionFields.setResponsible(getApproverList());
            break;
        case CANCELED:
            actionFields.setActionRequired(false);
            break;
        default:
            actionFields.setActionRequired(false);
        }
        if(actionFields.isActionRequired()) {
            // For example, project 1200 and phase 03 give "Owner Contract 1200-03"; the
            // description is set only when action is required.
            String desc = new StringBuilder("Owner Contract ").append(getProjectNo()).append('-')
                    .append(getPhaseNo()).toString();
            actionFields.setDescription(desc);
        }
        return actionFields;
    }
    
	// Resets the upload flag to 0, clears the signature fields and saves before any client checks,
	// so those steps happen even when a check later fails. The client checks run only when the
	// ClientApprovalRequired key reads yes and this is the original contract; change orders skip
	// them.
	@Override
	public void onSubmit() throws ApprovalException {
        boolean changed = false;
        
		ApprovalStatus status = getApprovalStatus();
        status.setUploadFlag(0);
        setApprovalStatus(status);
        
        org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);

        boolean clientAppReq = Objects.requireNonNull(ReferenceKeys.ClientApprovalRequired.yes()
                .orElse(false));
        if (clientAppReq && !isChangeOrder()) {
            String ownerDocId = EndeavourUtil.assertNotEmpty(getOwnerDocId(), this, "doc.OwnerDocID");

            org.garvovo.domino.Document organization = DbKey.ORG.getDocumentByDocID(ownerDocId);
            String clientApproved = organization.getItemValueString("ClientApproved");
            // ClientApproved text starting with "Y" means the organization is approved, and the
            // question becomes whether it has a customer number for this company.
            if (EndeavourStrings.isNotEmpty(clientApproved) && clientApproved.startsWith("Y")) {
                String companyNo = EndeavourUtil.assertNotEmpty(getCompanyNo(), this, "doc.CompanyNo");

                String customerNo = CMSCommonRoutines.getCustomerNumberFromOrganization(organization, companyNo);

                if (customerNo == null) {
                    // With no customer number, the company number is added to
                    // ClientCompanyNumbersNeeded unless it is already there; the organization is
                    // saved only when something was added.
                    List<String> numbersNeededList = NullUtil.getItemValues(organization, "ClientCompanyNumbersNeeded", String.class);
                    boolean numberFound;
                    if (numbersNeededList != null && !numbersNeededList.isEmpty()) {
                        numberFound = numbersNeededList.contains(companyNo);
                    } else {
                        numberFound = false;
                    }

                    if (!numberFound) {
                        // A list such as ["10"] with company "20" becomes ["10","20"]. An empty
                        // list, or one whose first entry is blank, is replaced by the single
                        // company number.
                        if (numbersNeededList != null && !numbersNeededList.isEmpty() && ! "".equals(numbersNeededList.get(0))) {
                            numbersNeededList.add(companyNo);
                            organization.replaceItemValue("ClientCompanyNumbersNeeded", numbersNeededList);
                        } else {
                            organization.replaceItemValue("ClientCompanyNumbersNeeded", companyNo);
                        }
                        organization.save(true, false);
                    }

                    // The status moves to NEED_ACCOUNT_NO only when the ClientAccountNoRequired
                    // key reads yes. The approvers are then switched to the account number
                    // assigners.
                    boolean clientAccountReq = Objects.requireNonNull(ContractKeys.ClientAccountNoRequired.yes().orElse(false));
                    if (clientAccountReq) {
                        status.setStatus(Approval.Status.NEED_ACCOUNT_NO);
                        setApprovalStatus(status);

                        List<String> approvers = ContractKeys.ClientAccountNoAssigners.list().orElseGet(ArrayList::new);
                        setApproverList(approvers);
                        changed = true;
                    }
                }
            } else {
                // For an organization that is not approved, ClientNeed -1 works as a marker. Any
                // other value is set to -1, the organization is saved, and the status moves to
                // NEED_CLIENT_APPROVAL with the client approvers. A value that is already -1
                // leaves the submit unchanged.
                int clientNeed = organization.getItemValueInteger("ClientNeed");
                if (clientNeed != -1) {
                    organization.replaceItemValue("ClientNeed", -1);
                    organization.save(true, false);

                    status.setStatus(Approval.Status.NEED_CLIENT_APPROVAL);
                    setApprovalStatus(status);

                    List<String> approvers = ContractKeys.ClientApprovers.list().orElseGet(ArrayList::new);
                    setApproverList(approvers);
                    changed = true;
                }
            }
            // Whenever the status was moved, the approve level is cleared and the notify list
            // becomes the new approvers, which getActionFields then reports as responsible.
            if (changed) {
                setApproveLevel(new ArrayList<>());
                setNotifyList(getApproverList());
            }

        }
	}

	// Draft, reject, cancel and unapprove share this behavior: clear the signature fields on the
	// backing document and save it.
	@Override
	public void onDraft() throws ApprovalException {
		org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);
	}

	@Override
	public void onReject(String comment) throws ApprovalException {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);
	}

	@Override
	public void onCancel() throws ApprovalException {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);
	}

	@Override
	public void onApprove() throws ApprovalException {
		// Do nothing.
	}

	// Clears the signatures and saves, then updates the owner organization. ClientNeed becomes -1
	// unless the approved text is exactly "Yes", and the company number is recorded as needed when
	// no customer number exists. The organization is saved only when one of these changed.
	@Override
	public void onFinalApprove() throws ApprovalException {
	    org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);

        // Update Organizational Notes
        String ownerDocId = EndeavourUtil.assertNotEmpty(getOwnerDocId(), this, "doc.OwnerDocID");
        org.garvovo.domino.Document orgDoc = DbKey.ORG.getDocumentByDocID(ownerDocId);
        Organization organization = new Organization();
        organization.reloadDocument(orgDoc);

        boolean orgChanged = false;

        if (!"Yes".equals(organization.getClientApprovedText())) {
            organization.setClientNeed(-1);
            orgChanged = true;
        }

        String companyNo = EndeavourUtil.assertNotEmpty(getCompanyNo(), this, "doc.CompanyNo");
        String customerNo = organization.getCustomerNumber(companyNo);
        if (customerNo == null) {
            orgChanged = true;
            List<String> companyNoNeededList = organization.getClientCompanyNumbersNeededList();
            // The number is appended only when it is missing. An empty list, or one with a blank
            // first entry, is replaced by a one-element list.
            if (companyNoNeededList != null && !companyNoNeededList.isEmpty() && ! "".equals(companyNoNeededList.get(0))) {
                if (!companyNoNeededList.contains(companyNo)) {
                    companyNoNeededList.add(companyNo);
                    organization.setClientCompanyNumbersNeededList(companyNoNeededList);
                }
            } else {
                organization.setClientCompanyNumbersNeededList(Arrays.asList(companyNo));
            }

        }

        if (orgChanged) {
            organization.saveDocument();
        }

        // The auto-post key depends on the contract kind. Only the exact text "Approved" sets the
        // upload flag to 1, and a missing key reads as "".
        String autoPostRef = isChangeOrder() ? ContractKeys.AutoPost_OwnChgOrder.text().orElse("") : ContractKeys.AutoPost_OwnContract.text().orElse("");
        if ("Approved".equals(autoPostRef)) {
            ApprovalStatus status = getApprovalStatus();
            status.setUploadFlag(1);
            setApprovalStatus(status);
        }

        // With auto-sign set to "Yes", the document goes out for signature only if it has no sign
        // status yet or "None"; any other status is kept.
        String autoSignRef = ContractKeys.AutoSign_OwnContract.text().orElse("");
        if ("Yes".equals(autoSignRef)) {

            String signStatus = getDocSignStatus();
            if (EndeavourStrings.isEmpty(signStatus) || "None".equals(signStatus)) {
                setDocSignStatus("Out for Signature");
            }
        }

	}

	@Override
	public void onUnapprove() throws ApprovalException {
        org.garvovo.domino.Document doc = getDocumentNonnull();
        ContractRoutines.clearSignatureFields(doc);
        saveDocument(doc);
	}

	@Override
    public String getApprovalType() {
		// OwnerContract - does not use type to determine approvers
		return null;
	}

	// BigDecimal.valueOf uses the double's canonical string form, so an amount of 1234.5 reaches
	// approval as 1234.5 and not as its binary expansion.
	@Override
	public BigDecimal getApprovalAmount() {
		return BigDecimal.valueOf(getAmount());
	}

	// The approvers live in the approval status object rather than in a field of this class.
	@Override
	public List<String> getApproverList() {
		return getApprovalStatus().getApproverList();
	}

	// The status is fetched, changed and set back, so the change travels with the persisted Status
	// item.
	@Override
	public void setApproverList(List<String> approverList) {
		ApprovalStatus status = getApprovalStatus();
		status.setApproverList(approverList);
		setApprovalStatus(status);
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public Date getContractDate() {
		return contractDate;
	}

	public void setContractDate(Date contractDate) {
		this.contractDate = contractDate;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public String getOwnerDocId() {
		return ownerDocId;
	}

	public void setOwnerDocId(String ownerDocId) {
		this.ownerDocId = ownerDocId;
	}

	public String getOwnerContractDocId() {
		return ownerContractDocId;
	}

	public void setOwnerContractDocId(String ownerContractDocId) {
		this.ownerContractDocId = ownerContractDocId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContractIncludes() {
		return contractIncludes;
	}

	public void setContractIncludes(String contractIncludes) {
		this.contractIncludes = contractIncludes;
	}

	public String getContractNotes() {
		return contractNotes;
	}

	public void setContractNotes(String contractNotes) {
		this.contractNotes = contractNotes;
	}

	public String getOwnerContractType() {
		return ownerContractType;
	}

	public void setOwnerContractType(String ownerContractType) {
		this.ownerContractType = ownerContractType;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getOriginalEstAmount() {
		return originalEstAmount;
	}

	public void setOriginalEstAmount(double originalEstAmount) {
		this.originalEstAmount = originalEstAmount;
	}

	public double getEstChangeAmount() {
		return estChangeAmount;
	}

	public void setEstChangeAmount(double estChangeAmount) {
		this.estChangeAmount = estChangeAmount;
	}

	public double getEstAmount() {
		return estAmount;
	}

	public void setEstAmount(double estAmount) {
		this.estAmount = estAmount;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public double getCommittedAmount() {
		return committedAmount;
	}

	public void setCommittedAmount(double committedAmount) {
		this.committedAmount = committedAmount;
	}

	public String getOwnerContractStatus() {
		return ownerContractStatus;
	}

	public void setOwnerContractStatus(String ownerContractStatus) {
		this.ownerContractStatus = ownerContractStatus;
	}

	public String getOwnerPhaseDocId() {
		return ownerPhaseDocId;
	}

	public void setOwnerPhaseDocId(String ownerPhaseDocId) {
		this.ownerPhaseDocId = ownerPhaseDocId;
	}

	public String getOwnerSummaryDocId() {
		return ownerSummaryDocId;
	}

	public void setOwnerSummaryDocId(String ownerSummaryDocId) {
		this.ownerSummaryDocId = ownerSummaryDocId;
	}

	public String getPhaseNo() {
		return phaseNo;
	}

	public void setPhaseNo(String phaseNo) {
		this.phaseNo = phaseNo;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	@Override
	public ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}
	
	@Override
	public void setApprovalStatus(ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
	}
	
	@Override
	public String getDocSignStatus() {
		return docSignStatus;
	}
	
	@Override
	public void setDocSignStatus(String docSignStatus) {
		this.docSignStatus = docSignStatus;
	}
	
	@Override
	public Date getSignModeDate() {
		return signModeDate;
	}
	
	@Override
	public void setSignModeDate(Date signModeDate) {
		this.signModeDate = signModeDate;
	}
	
	@Override
	public Date getSignModeTime() {
		return signModeTime;
	}
	
	@Override
	public void setSignModeTime(Date signModeTime) {
		this.signModeTime = signModeTime;
	}
	
	@Override
	public String getSignModeSent() {
		return signModeSent;
	}
	
	@Override
	public void setSignModeSent(String signModeSent) {
		this.signModeSent = signModeSent;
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

	// Reflects the AllowPostingStatus access option read on the last load; the setter below only
	// overrides it in memory.
	@Override
	public boolean isAllowPostingStatus() {
		return allowPostingStatus;
	}

	public void setAllowPostingStatus(boolean allowPostingStatus) {
		this.allowPostingStatus = allowPostingStatus;
	}

	public boolean isAllowChangeStatus() {
		return allowChangeStatus;
	}

	public void setAllowChangeStatus(boolean allowChangeStatus) {
		this.allowChangeStatus = allowChangeStatus;
	}
	
}
