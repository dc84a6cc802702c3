/*
 * Maps a required-item document from the expediting database to a bean. On load it fills the
 * fields that are not stored (display status, e-mail link, location, file lists, review text) and
 * flags that depend on the current user; before a save it re-pads the number, copies data from the
 * expediting item and the close-out source, and updates attachment flags. The item's status comes
 * from transaction items kept in a separate database. submit saves a new transaction item, then
 * the static updateReqItem replays every transaction item of this document in view order and
 * writes the resulting status, dates and recipients back. The close-out source type decides where
 * company and contact details are copied from and which document id the OrganizationSelect methods
 * read and write. The show*Dialog methods set actionTaken and aan, which submit, getSubmitAction
 * and getSubmitActionClass read later.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.Localization;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.UserRole;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.expediting.CloseOutCoverOption;
import net.pribeno.endeavour60.forms.expediting.CloseOutSourceType;
import net.pribeno.endeavour60.forms.expediting.ExpeditingDocument;
import net.pribeno.endeavour60.forms.expediting.StatusShort;
import net.pribeno.endeavour60.forms.expediting.TransItemType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelect;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.forms.project.ProjectTeam;
import net.pribeno.endeavour60.lsroutines.cmscommon.ACLRole;
import net.pribeno.endeavour60.lsroutines.cmscommon.CMSFieldRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.NotesColor;
import net.pribeno.endeavour60.lsroutines.expediting.UpdateAction;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.references.ExpedKeys;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.expeddb.RequiredItems;
import net.pribeno.endeavour60.views.expeddb.Submittals;
import net.pribeno.endeavour60.views.expeddb.SubmittalsAtApprover;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Agent;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;
import org.garvovo.domino.impl.WrapperFactory;

/**
 * Contains the values from the Required Item document.
 * 
 * <p>
 * The RequiredItem class contains all of the values and methods for the document ReqItem,
 * which represents a required item from the project's specification for which a transaction
 * item is issued.
 * </p>
 * 
 * @see ExpeditingItem
 * @see TransItem
 */
@UsesRoutineContext
@UsesMenuAccess(
    editKeyList = {
        MenuAccessKey.Expediting_Edit
    }
)
@ReferenceDatabases(DbKey.EXPED)
@FormInfo(
    formName = {
        RequiredItem.FORM,
        RequiredItem.FORM_CANCELED
    },
    dbKey = DbKey.EXPED,
    view = {
        @ViewInfo(
            viewClass = RequiredItems.class
        ),
        @ViewInfo(
            viewClass = Submittals.class,
            classifier = "Submittals"
        ),
        @ViewInfo(
            viewClass = SubmittalsAtApprover.class,
            classifier = "AtApprover"
        ),
    }
)
public class RequiredItem extends ExpeditingDocument implements OrganizationSelect {
    private static final long serialVersionUID = 1L;

    /**
     * Form name. Value={@value}.
     */
    public final static String FORM = "ReqItem";

    /**
     * Form name for CanceledReqItem. Value={@value}.
     */
    public final static String FORM_CANCELED = "CanceledReqItem";

    /**
     * Action for approved. Value={@value}.
     */
    public final static int ACTION_APPROVE = 1;

    /**
     * Action for rejected. Value={@value}.
     */
    public final static int ACTION_REJECT = 2;

    /**
     * Action for sending information. Value={@value}.
     */
    public final static int ACTION_SEND_INFO = 3;

    // querySaveDocument recomputes this from section and csiStandard whenever the document is new
    // or the "section" field group changed, so a value set through setDivision is replaced on
    // those saves.
    @Column("MaterialDivision")
    private String division;

    // A change in the "section" field group makes querySaveDocument recompute division;
    // assignExpeditingItem copies the section from the expediting item.
    @Monitored(fieldGroup = "section")
    @Column("MaterialSection")
    private String section;

    @Column("Section")
    private String sectionNo;

    @Column("MaterialArea")
    private String area;

    // Stored as digits padded to reqItemNoDigits: querySaveDocument re-pads it and
    // doSaveValidation rejects a value that does not parse or has another length. A change in its
    // "Parent" group makes postSaveDocument update dependent documents.
    @Column("ReqItemNo")
    @Monitored(fieldGroup = "Parent")
    private String reqItemNo;

    // Combined with section by getMaterialSection; assignExpeditingItem copies it from the
    // expediting item's description.
    @Column("ExpItemDesc")
    private String expItemDesc;

    @Column("ExpItemSubDesc")
    private String expItemSubDesc;

    // getFormTitle shows at most the first 40 characters of this value after the section.
    @NotEmpty
    @Column("ReqItemDesc")
    @Monitored(fieldGroup = "Parent")
    private String description;

    /**
     * Required item type, such as Submittal, Other or Close-out Only.
     */
    @NotEmpty
    @Column("ReqItemType")
    @Monitored(fieldGroup = "ChildParent")
    private String type;

    // Copied from the expediting item. getTypeList offers Submittal only when this is empty or
    // starts with M, and assignExpeditingItem compares its lower-case form with close-out to pick
    // the default close-out source.
    @Column("ExpItemType")
    private String expItemType;

    @Column("ReqItemArticleNo")
    @Monitored(fieldGroup = "Parent")
    private String drawingArticleNo;

    // querySaveDocument clears this for any type that does not start with S; its "Parent" group
    // triggers the dependent update after saving.
    @Column("ReqItemRefNo")
    @Monitored(fieldGroup = "Parent")
    private String reference;

    // querySaveDocument forces this to false for types not starting with S. Its "Child" group
    // makes postSaveDocument refresh the expediting item.
    @Column("ImpactLeadTime")
    @Monitored(fieldGroup = "Child")
    @Convert(BooleanYesNoConverter.class)
    private boolean affectsLeadTime;

    // Recomputed on each save that does not ignore post-save processing: true only when the
    // Attachments item yields at least one file.
    @Column("AttachmentsPresent")
    @Convert(BooleanYNConverter.class)
    private boolean attachmentsPresent;

    @Column("ReqItemSpecDesc")
    private String specDescription;

    @Column("Acknowledged")
    private String acknowledged;

    // Status as written by updateReqItem; calcStatus builds the internal display status from this
    // stored value, and determineExternalAccess uses it for the send-info button.
    @Column("ReqItemStatus")
    private String reqItemStatus;

    // Action of the last transaction item that sets one, as written by updateReqItem or submit;
    // calcStatus and determineExternalAccess derive status text and button flags from it.
    @Column("TransactionAction")
    private String transactionAction;

    @Column("TransactionDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate transactionDate;

    @Column("TransactionComment")
    private String transactionComment;

    @Column("TransactionDocID")
    @ValidDocID
    private String transactionDocId;

    @Column("TransactionAnnotation")
    private String transactionAnnotation;

    // Number of entries in this document's transaction-item category, written by updateReqItem;
    // with 0 the status becomes Awaiting Receipt.
    @Column("TransItems")
    private int transItems;

    @Column("ReqItemAnnotation")
    private String reqItemAnnotation;

    // Not stored: calcStatus fills it on load, and the text differs for internal and other users.
    private String status;

    /**
     * Short status defined in the class {@link StatusShort}.
     */
    @Column("StatusShort")
    @Convert(EnumConverter.class)
    private StatusShort statusShort;

    // Set on load only for architects, true when the last action is Transmitted or Submitted.
    private boolean approvalActionShown;

    // Set on load only for subcontractors, by determineExternalAccess.
    private boolean sendInfoShown;

    @Column("ExpVendorName")
    private String expVendorName;

    // Vendor doc id copied from the expediting item; determineExternalAccess reads this item from
    // the document and compares it with the subcontractor's company doc id to set forMe.
    @Column("OrgDocID")
    @ValidDocID
    private String orgDocId;

    @Column("TransmitToType")
    private String transmitToType;

    // Recipient of the last transaction item, copied by updateReqItem and, for approvals and
    // rejections, by submit.
    @Column("TransmitTo")
    private String transmitTo;

    @Column("TransmitDocID")
    @ValidDocID
    private String transmitDocId;

    @Column("TransmitToDocID")
    @ValidDocID
    private String transmitToDocId;

    // Recipient of the last Submitted or Approval transaction item, as written by updateReqItem.
    @Column("SubmitTo")
    private String submitTo;

    @Column("SubmitToDocID")
    @ValidDocID
    private String submitToDocId;

    @Column("CloseComments")
    private String closeOutComments;

    @Column("CloseCoverOption")
    @Convert(EnumConverter.class)
    private CloseOutCoverOption closeCoverOption;

    @Column("CloseDisposition")
    private String closeDisposition;

    // The source type chooses where updateCloseOutSource copies company and contact data from and
    // which id the OrganizationSelect methods use. A change in its "closeOutSource" group repeats
    // that copy on save.
    @Column("CloseSourceType")
    @Convert(EnumConverter.class)
    @Monitored(fieldGroup = "closeOutSource")
    private CloseOutSourceType closeOutSource;

    @Column("CloseSourceName")
    private String closeOutCompany;

    @Column("ContractNo")
    private String closeOutContractNo;

    // For the Vendor source this is the id the organization picker sets, and updateCloseOutSource
    // loads the vendor through this contract.
    @Column("ContractDocID")
    @Monitored(fieldGroup = "closeOutSource")
    @ValidDocID
    private String contractDocId;

    @Column("CloseSourceAddress")
    private String closeOutAddress;

    @Column("CloseSourceCity")
    private String closeOutCity;

    @Column("CloseSourceState")
    private String closeOutState;

    @Column("CloseSourceZip")
    private String closeOutZip;

    // Not stored: built on load from city, state and zip by Organization.buildLocation.
    private String closeOutLocation;

    @Column("CloseSourcePhone")
    private String closeOutPhone;

    @Column("CloseSourceFAX")
    private String closeOutFax;

    // For ProjectTeam this holds a name, which updateCloseOutContact also copies into
    // closeOutEmail; for other sources it is rebuilt from the contact document.
    @Column("CloseSourceContact")
    @Monitored(fieldGroup = "closeOutContact")
    private String closeOutContact;

    // Empty for ProjectTeam because that contact is a name. For other sources
    // updateCloseOutContact loads the name and email from this id, and an empty id clears the
    // contact.
    @Column("CloseSourceContactDocID")
    @Monitored(fieldGroup = "closeOutContact")
    @ValidDocID
    private String closeSourceContactDocId;

    @Column("CloseSourceEmail")
    private String closeOutEmail;

    // Not stored: on load it is mailto: followed by closeOutEmail, or empty when there is no
    // email.
    private String closeOutEmailLink;

    /**
     * Depending on the source type, the doc id of the expediting item vendor, the organization
     * or the project owner.
     */
    @Column("CloseSourceDocID")
    @Monitored(fieldGroup = "closeOutSource")
    @ValidDocID
    private String closeSourceDocId;

    @Column("CloseDispositionDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate closeDispositionDate;

    @Column("CloseDispositionDays")
    private int closeDispositionDays;

    @Column("CloseHistoryDisposition")
    private List<String> closeHistoryDisposition;

    @Column("CloseHistoryChangedBy")
    private List<String> closeHistoryChangedBy;

    @Column("CloseHistoryChangeDate")
    private List<String> closeHistoryChangeDate;

    @Column("CloseHistoryComments")
    private List<String> closeHistoryComments;

    @Column("CloseAttachments")
    @Convert(BooleanYNConverter.class)
    private boolean closeAttachments;

    // Upload from the form waiting to be saved. doSaveDocument stores it in the CloseOutDocument
    // item, doSaveValidation rejects it when its detected type is not PDF, and querySaveDocument
    // marks the close-out complete while it is present.
    private FileAttachment closeOutAttachment;

    // Files of the CloseOutDocument item, read on load and read again after an upload succeeds.
    private List<FileDownload> closeOutDocumentList;

    // Built from the document on load and written back by doSaveDocument.
    private List<CloseOutHistory> closeOutHistory;

    /**
     * True unless the user is a subcontractor who does not belong to the vendor company
     * for which the item was created.
     */
    private boolean forMe;

    // Dialog flag: every show*Dialog method sets it and submit clears it.
    private boolean sendInfoDialogShown;

    // Cleared whenever a dialog opens and set by submit once the transaction item has been
    // processed.
    private boolean infoSent;

    /**
     * Show the acknowledged button.
     */
    private boolean ackShown;

    // One of the ACTION_ constants once a dialog method has run. The default 0 and
    // ACTION_SEND_INFO both make submit create a Received transaction item.
    private int actionTaken;

    // Read by submit only for ACTION_APPROVE, where true creates an AAN item and false an Approved
    // item.
    private boolean aan;

    @Column("ReqItemSubmitDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate reqItemSubmitDate;

    @Column("ReqItemApprovalDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate reqItemApprovalDate;

    @Column("MaterialReqSubmitDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate materialReqSubmitDate;

    @Column("MaterialReqFabDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate materialReqFabDate;

    @Column("ReqItemReceiveDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate reqItemReceiveDate;

    @Column("ReqItemFirstSubmitDate")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate reqItemFirstSubmitDate;

    // Category key for numbering and for reading the expediting item. A change in its
    // "expeditingItem" group makes querySaveDocument assign the expediting item again, which also
    // draws a new number.
    @NotEmpty
    @Column("ExpItemDocID")
    @Monitored(fieldGroup = "expeditingItem")
    @ValidDocID
    private String expItemDocId;

    // Days since ReqItemSubmitDate, or -1, as computed by getSubmitDays when
    // updateViewDisplayFields runs.
    @Column("ReqItemSubmitDays")
    private int reqItemSubmitDays;

    // Forced to 0 on save for types not starting with S; updateReqItem writes the TransRevision of
    // the last Submitted or Approval item.
    @Column("ReqItemRevision")
    private int reqItemRevision;

    @Column("CriticalItem")
    @Convert(BooleanYNConverter.class)
    private boolean criticalItem;

    @Column("ShowCancelAll")
    @Convert(BooleanYesNoConverter.class)
    private boolean showCancelAll;

    /**
     * Inherited from the expediting item.
     */
    @Column("CSIStandard")
    private String csiStandard;
    
    /**
     * Flag whether a review is needed, stored as "Y" or "N".
     */
    @Column("NeedReview")
    @Convert(BooleanYNConverter.class)
    private boolean needReview;

    /**
     * Translated review status, computed on load from the NeedReview item and internalReviewPending.
     */
    private String needReviewStatus;

    // On load, a NeedReview value of Y together with this flag gives the submitted-for-review text
    // instead of awaiting-review.
    @Column("InternalReviewPending")
    @Convert(BooleanYNConverter.class)
    private boolean internalReviewPending;

    /**
     * The has-been-reviewed flag.
     */
    @Column("ExternalReviewed")
    @Convert(BooleanYNConverter.class)
    private boolean externalReviewed;

    @Column("ExternalReviewedBy")
    private String externalReviewedBy;

    @Column("ExternalReviewedByCompany")
    private String externalReviewedByCompany;

    @Column("ExternalReviewedOn")
    @Convert(DocumentLocalDateConverter.class)
    private LocalDate externalReviewedOn;

    @Column("ExternalReviewComment")
    private String externalReviewComment;

    // Files of the ExternalReviewAttachments item, read on load.
    private List<FileDownload> externalReviewAttachmentList;

    @Column("TransRefNo")
    private String transRefNo;

    @Column("TransRevision")
    private int transRevision;
    
    @Column("StatusScheduleIcon")
    private String statusScheduleIcon;

    @Column("StatusCriticalIcon")
    private String statusCriticalIcon;

    @Column("StatusApprovalIcon")
    private String statusApprovalIcon;

    @Column("StatusIcon")
    private String statusIcon;

    @Column("DeliveryDateColor")
    @Convert(EnumConverter.class)
    private NotesColor deliveryDateColor;

    @Column("ReturnDateColor")
    @Convert(EnumConverter.class)
    private NotesColor returnDateColor;

    @Column("SubmitDateColor")
    @Convert(EnumConverter.class)
    private NotesColor submitDateColor;

    @Column("FabDateColor")
    @Convert(EnumConverter.class)
    private NotesColor fabDateColor;

    @Column("ApprovalDateColor")
    @Convert(EnumConverter.class)
    private NotesColor approvalDateColor;

    /**
     * True if the user has the CloseOut role in the expediting database.
     */
    private boolean closeOutRole;
    
    /**
     * True if the user has the Administrator role in the expediting database.
     */
    private boolean administratorRole;

    /**
     * Number of digits the required item number is left padded to.
     */
    private int reqItemNoDigits;

    /**
     * Flag whether the close-out tab is visible. Set for users with the close-out or administrator role.
     */
    private boolean showCloseOutTab;

    @Column("Comments")
    private String comments;

    @Column("PackageDocID")
    @ValidDocID
    private String packageDocId;
    
    /**
     * Remember if our associated expediting item was assigned.  When saving a document we must
     * deal with the possibility that the expediting item was not set before the document was saved
     * for the first time.
     */
    private transient boolean expItemAssigned;
    
    /**
     * ReqItem Constructor
     * 
     * @param document Provide the ReqItem document from disk.
     */
    public RequiredItem(Document document) {
        // Loading is left entirely to the superclass, which calls back into doLoadDocument.
        super(document);
    }
    
    /**
     * ReqItem Constructor.  This does not do anything differently from the single parameter constructor.
     * 
     * @param document Provide the ReqItem document from disk.
     * @param loadAttachments ignored.
     */
    public RequiredItem(Document document, boolean loadAttachments) {
        super(document);
    }
    
    /**
     * Default constructor.
     */
    public RequiredItem() {

    }
    
    @Override
    protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
        // An empty area is shown as Main; assignExpeditingItem applies the same default when a new
        // document takes its area from the expediting item.
        if (EndeavourStrings.isEmpty(area)) {
            area = "Main";
        }
        // calcStatus and determineExternalAccess use the column fields transactionAction, type and
        // reqItemStatus as they stand at this point, so those must already hold the document's
        // values.
        status = calcStatus(doc);
        UserInfo userInfo = UserInfo.getUserInfo();
        // Only external users get forMe, ackShown, sendInfoShown and approvalActionShown computed
        // here; for internal users these flags keep their current values.
        if (userInfo.isExternalUser()) {
            String orgDocId = doc.getItemValueString("OrgDocID");
            determineExternalAccess(userInfo, orgDocId);
        }
        // An empty or null email gives an empty link, so the page never shows a bare mailto:
        // prefix.
        if (EndeavourStrings.isEmpty(closeOutEmail)) {
            closeOutEmailLink = "";
        } else {
            StringBuilder emailLink = new StringBuilder();
            emailLink.append("mailto:");
            emailLink.append(closeOutEmail);
            closeOutEmailLink = emailLink.toString();
        }
        closeOutLocation = Organization.buildLocation(closeOutCity, closeOutState, closeOutZip);
        closeOutHistory = CloseOutHistory.generateCloseOutHistory(doc);

        // Both attachment lists are read again on each load, so the lists match the items stored
        // on the document.
        closeOutDocumentList = FileDownload.getFiles(doc, "CloseOutDocument");
        externalReviewAttachmentList = FileDownload.getFiles(doc, "ExternalReviewAttachments");

        // The raw NeedReview text is read instead of the needReview boolean so that a missing
        // item, neither Y nor N, gives an empty text. Example: Y with internalReviewPending true
        // gives submittedForReview, Y alone gives awaitingReview, N gives hasBeenReviewed.
        String needReviewText = doc.getItemValueString("NeedReview");
        if ("Y".equals(needReviewText) && internalReviewPending) {
            needReviewStatus = FormTranslation.formTranslate("RequiredItem.submittedForReview");
        } else if ("Y".equals(needReviewText)) {
            needReviewStatus = FormTranslation.formTranslate("RequiredItem.awaitingReview");
        } else if ("N".equals(needReviewText)) {
            needReviewStatus = FormTranslation.formTranslate("RequiredItem.hasBeenReviewed");
        } else {
            needReviewStatus = "";
        }
    }

    // Writes what the column mapping does not cover. When uploadFile reports an upload,
    // closeOutDocumentList is read again so it includes the new file; the close-out history list
    // is then written to the document.
    @Override
    protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
        if (CMSDocumentUtil.uploadFile(doc, "CloseOutDocument", this.closeOutAttachment)) {
            closeOutDocumentList = FileDownload.getFiles(doc, "CloseOutDocument");
        }
        CloseOutHistory.writeToDocument(doc, this.closeOutHistory);
    }

    /**
     * Retrieve the next ReqItemNo from the view {@code (ReqItemNoByExpItem)}, categorized by the parent
     * expediting item's docId. The first entry of the category is taken, its number is parsed and
     * incremented. If there is no entry for the category then this is the first document.
     * 
     * @return String containing the left padded next number.
     */
    private String getNextReqItemNo() {
        // The view is refreshed so numbers saved since it was last built are included in the
        // lookup.
        View view = DbKey.EXPED.getView("(ReqItemNoByExpItem)");
        view.refresh();
        // expItemDocId must already be set; assignExpeditingItem sets it before calling this
        // method.
        ViewNavigator nav = view.createViewNavFromCategory(this.getExpItemDocId());
        int lineNo;
        // A missing or empty category means this is the first required item of the expediting
        // item, so numbering starts at 1.
        if (nav == null || nav.getCount() == 0) {
            lineNo = 1;
        } else {
            ViewEntry entry = nav.getFirstDocument();
            
            // Only the first document in the category is read, so the result is one more than that
            // entry's number whatever the other entries hold.
            String nextNo = NullUtil.toString(entry.getColumnValue("ReqItemNo", String.class));
            
            try {
                // Example: a first entry of 07 parses to 7 and gives 8. A value that does not
                // parse, blank included, starts again at 1.
                lineNo = Integer.parseInt(nextNo, 10);
                lineNo += 1;
            } catch (Exception e) {
                // can happen if the number is not numeric
                lineNo = 1;
            }
        }

        // Padded to reqItemNoDigits characters, the same length doSaveValidation requires.
        return EndeavourStrings.leftPadNumber(lineNo, reqItemNoDigits);
    }
    
    @Override
    public String getFormTitle() {
        // Example: a 50-character description gives the section, a dash, the first 40 characters
        // and an ellipsis, so the description part never exceeds 43 characters.
        StringBuilder title = new StringBuilder();
        title.append(getSection());
        title.append(" - ");
        String desc = NullUtil.toString(getDescription());
        if (desc.length() > 40) {
            title.append(desc.substring(0, 40));
            title.append("...");
        } else {
            title.append(desc);
        }
        return title.toString();
    }
    
    /**
     * Submit the transaction item and cause the information to be updated within this document.
     * 
     * <p>
     * The transaction item type is set from the action taken, the transaction item is saved, the status
     * fields of this document are updated and saved, and the agent {@code (Web-NotifyGC)} is run for the
     * transaction item.
     * </p>
     * 
     * @param transItem Provide the document for this new TransItem.
     */
    public void submit(TransItem transItem) {
        try {
            // getDocumentNonnull is taken first, so a bean with no backing document ends in the
            // catch below before anything is saved.
            org.garvovo.domino.Document doc = getDocumentNonnull();
            Session session = EndeavourUtil.getSession();
            TransItemType transItemType;
            String status;
            // Approve gives AAN or Approved depending on aan, reject gives Rejected, and any other
            // action (send-info or none chosen) gives a Received item with status Awaiting
            // Receipt.
            if (this.actionTaken == RequiredItem.ACTION_APPROVE) {
                if (this.aan) {
                    transItemType = TransItemType.AAN;
                } else {
                    transItemType = TransItemType.Approved;
                }
                status = transItemType.getItemValue();
            } else if (this.actionTaken == RequiredItem.ACTION_REJECT) {
                transItemType = TransItemType.Rejected;
                status = transItemType.getItemValue();
            } else {
                status = "Awaiting Receipt";
                transItemType = TransItemType.Received;
            }
            // The transaction item is saved before updateReqItem runs, because that method reads
            // transaction items from the view and must find this one.
            transItem.setType(transItemType);
            transItem.setSubmitted(true);
            transItem.saveDocument();
            if (this.actionTaken == RequiredItem.ACTION_APPROVE
            || this.actionTaken == RequiredItem.ACTION_REJECT) {
                DateTime dateTimeSent = session.createDateTime(transItem.getDateSent());
                doc.replaceItemValue("TransactionAction", transItemType);
                doc.replaceItemValue("TransactionDate", dateTimeSent);
                doc.replaceItemValue("TransactionAnnotation", transItem.getAnnotation());
                doc.replaceItemValue("TransactionDocID", transItem.getDocId());
                doc.replaceItemValue("TransmitTo", transItem.getTransmitTo());
                doc.replaceItemValue("TransmitToDocID", transItem.getTransmitToDocId());
                if (this.actionTaken == RequiredItem.ACTION_APPROVE) {
                    doc.replaceItemValue("ReqItemApprovalDate", dateTimeSent);
                }
            }
            // This status is provisional: updateReqItem below recalculates ReqItemStatus from all
            // transaction items and overwrites it.
            doc.replaceItemValue("ReqItemStatus", status);
            // The dialog is closed and infoSent is set before the document is saved, so the flags
            // change even if the later steps fail.
            this.sendInfoDialogShown = false;
            this.infoSent = true;

            // now go back and "refetch" all of the history items to set their statuses
            RequiredItem.updateReqItem(doc);
            // updateReqItem already saves the document and only logs its own failures, so this
            // save also keeps the values written above when the recalculation stops early.
            doc.save(true, false);
            // Only approvals refresh the expediting item. An empty ExpItemDocID raises the error
            // from errorUnexpectedEmpty, which the catch below logs, and the notification agent
            // then does not run.
            if (this.actionTaken == RequiredItem.ACTION_APPROVE) {
                String expDocId = doc.getItemValueString("ExpItemDocID");
                if (expDocId == null || expDocId.isEmpty()) {
                    throw EndeavourUtil.errorUnexpectedEmpty(this, "doc.ExpItemDocID");
                }
                // As in postSaveDocument, the expediting item is saved when updateExpItem returns
                // true.
                ExpeditingItem expItem = CMSDocument.getByDocId(expDocId, DbKey.EXPED, ExpeditingItem.class);
                if (ExpeditingRoutines.updateExpItem(expItem)) {
                    expItem.saveDocument();
                }
            }
            Database expedDb = doc.getParentDatabase();
            // The notification agent is looked up in this document's own database and run with the
            // new transaction item's note id.
            Agent agent = expedDb.getAgent("(Web-NotifyGC)");
            agent.run(transItem.getNoteId());
            // Reloading refreshes the bean from the saved document, so status and transaction
            // fields match what updateReqItem wrote.
            this.reloadDocument(doc);
        } catch (Exception e) {
            // Failures are logged and not rethrown, so a caller cannot tell from the call whether
            // the submit completed.
            EndeavourUtil.logException(e);
        }
    }
    
    /**
     * Update the status fields of the ReqItem (Submittals) document.
     * 
     * <p>
     * The transaction items of the document are read in view order to determine the latest stage,
     * the status and transaction fields are written, and the document is saved.
     * </p>
     * 
     * @param doc Reference the ReqItem Notes document.
     */
    public static void updateReqItem(org.garvovo.domino.Document doc) {
        // The session is only needed to turn the collected java.util.Date values into Domino
        // DateTime values when they are written.
        Session session = EndeavourUtil.getSession();
        try {
            String transactionAction = "";
            String transactionAnnotation = "";
            String transactionDocId = "";
            String transmitTo = "";
            String transmitToDocId = "";
            String status = null;
            String refNo = "";
            String statusAnnotation = "";
            String submitTo = "";
            String submitToDocId = "";
            int revision = 0;
            Date transactionDate = null;
            Date receiveDate = null;
            Date submitDate = null;
            Date firstSubmitDate = null;
            Date approveDate = null;
            // Transaction items live in the EXTRANS database, categorized by this document's
            // DocID; the view is refreshed so a just-saved item is included.
            View v = DbKey.EXTRANS.getView("(TransItemsForReqItemDocID)");
            v.refresh();
            String docId = doc.getItemValueString("DocID");
            ViewNavigator viewNav = v.createViewNavFromCategory(docId);
            viewNav.setCacheGuidance(400);
            int itemCount = viewNav.getCount();
            // With no transaction items the status is Awaiting Receipt and every date and
            // transaction field below is written empty.
            if (itemCount == 0) {
                status = "Awaiting Receipt";
            } else {
                // Entries are processed in view order, and each later item overwrites what earlier
                // ones set. Example: Received, Accepted, Submitted, Rejected, Submitted, Approved
                // ends with status Approved, the receive date of Accepted, the first Submitted as
                // first-submit date, the second Submitted as submit date, reference and revision,
                // and the Approved date as approval date.
                for (ViewEntry viewEntry : viewNav) {
                    if (viewEntry.isDocument()) {
                        org.garvovo.domino.Document itemDoc = viewEntry.getDocument();
                        // valueOf throws for a TransItemType text that matches no constant; the
                        // outer catch then logs and nothing is written or saved.
                        TransItemType itemType = TransItemType.valueOf(itemDoc.getItemValueString("TransItemType"));

                        // A new Received item takes over the transaction fields and sends the
                        // status back to Awaiting Receipt.
                        if (TransItemType.Received.equals(itemType)) {
                            transactionAction = itemType.getItemValue();
                            transactionDate = CMSDocumentUtil.getItemValueDate(itemDoc, "TransItemSentDate", false);
                            transactionAnnotation = itemDoc.getItemValueString("TransItemAnnotation");
                            transactionDocId = itemDoc.getItemValueString("DocID");
                            transmitTo = itemDoc.getItemValueString("TransmitTo");
                            transmitToDocId = itemDoc.getItemValueString("TransmitToDocID");
                            status = "Awaiting Receipt";
                        } else if (TransItemType.Information.equals(itemType)) {
                            // An Information item changes no transaction field; it only supplies a
                            // status when no earlier item has set one.
                            if (status == null || status.isEmpty()) {
                                status = "Awaiting Receipt";
                            }
                        } else if (TransItemType.Refused.equals(itemType)
                                   || TransItemType.Incomplete.equals(itemType)
                                   || TransItemType.Accepted.equals(itemType)) {
                            transactionAction = itemType.getItemValue();
                            transactionDate = CMSDocumentUtil.getItemValueDate(itemDoc, "TransItemSentDate", false);
                            transactionAnnotation = itemDoc.getItemValueString("TransItemAnnotation");
                            transactionDocId = itemDoc.getItemValueString("DocID");
                            transmitTo = itemDoc.getItemValueString("TransmitTo");
                            transmitToDocId = itemDoc.getItemValueString("TransmitToDocID");
                            // Refused and Incomplete send the item back to Awaiting Receipt;
                            // Accepted records the receive date and moves a Submittal on to
                            // Awaiting Submit, while any other type becomes Received.
                            if (TransItemType.Refused.equals(itemType)
                                || TransItemType.Incomplete.equals(itemType)) {
                                status = "Awaiting Receipt";
                            } else if (TransItemType.Accepted.equals(itemType)) {
                                receiveDate = transactionDate;
                                String reqItemType = doc.getItemValueString("ReqItemType");
                                if ("Submittal".equals(reqItemType)) {
                                    status = "Awaiting Submit";
                                } else {
                                    status = "Received";
                                }
                            }
                        } else if (TransItemType.Submitted.equals(itemType)
                                   || TransItemType.Approval.equals(itemType)) {
                            // An Approval item is recorded as the action Transmitted, the text
                            // that calcStatus and determineExternalAccess match on; a Submitted
                            // item keeps its own value.
                            if (TransItemType.Approval.equals(itemType)) {
                                transactionAction = "Transmitted";
                            } else {
                                transactionAction = itemType.getItemValue();
                            }
                            transactionDate = CMSDocumentUtil.getItemValueDate(itemDoc, "TransItemSentDate", false);
                            transactionAnnotation = itemDoc.getItemValueString("TransItemAnnotation");
                            transactionDocId = itemDoc.getItemValueString("DocID");
                            transmitTo = itemDoc.getItemValueString("TransmitTo");
                            transmitToDocId = itemDoc.getItemValueString("TransmitToDocID");
                            status = "Awaiting Approval";
                            submitDate = transactionDate;
                            // Only the first submission in view order sets firstSubmitDate; later
                            // submissions move only submitDate.
                            if (firstSubmitDate == null) {
                                firstSubmitDate = transactionDate;
                            }
                            // The submit recipient, reference number and revision come from the
                            // most recent Submitted or Approval item and are not changed by later
                            // approvals or rejections.
                            submitTo = transmitTo;
                            submitToDocId = transmitToDocId;
                            refNo = itemDoc.getItemValueString("TransRefNo");
                            revision = itemDoc.getItemValueInteger("TransRevision");
                        } else if (TransItemType.Approved.equals(itemType)
                                   || TransItemType.AAN.equals(itemType)
                                   || TransItemType.Rejected.equals(itemType)) {
                            transactionAction = itemType.getItemValue();
                            transactionDate = CMSDocumentUtil.getItemValueDate(itemDoc, "TransItemSentDate", false);
                            transactionAnnotation = itemDoc.getItemValueString("TransItemAnnotation");
                            transactionDocId = itemDoc.getItemValueString("DocID");
                            transmitTo = itemDoc.getItemValueString("TransmitTo");
                            transmitToDocId = itemDoc.getItemValueString("TransmitToDocID");
                            // Approved and AAN record the approval date; AAN and Rejected also
                            // copy the item's annotation into ReqItemAnnotation.
                            if (TransItemType.Approved.equals(itemType)) {
                                status = "Approved";
                                approveDate = transactionDate;
                            } else if (TransItemType.AAN.equals(itemType)) {
                                status = "AAN";
                                approveDate = transactionDate;
                                statusAnnotation = transactionAnnotation;
                            } else if (TransItemType.Rejected.equals(itemType)) {
                                status = "Rejected";
                                statusAnnotation = transactionAnnotation;
                            }
                        } else if (TransItemType.Returned.equals(itemType)
                                   || TransItemType.Complete.equals(itemType)
                                   || TransItemType.Acknowledged.equals(itemType)) {
                            transactionAction = itemType.getItemValue();
                            transactionDate = CMSDocumentUtil.getItemValueDate(itemDoc, "TransItemSentDate", false);
                            transactionAnnotation = itemDoc.getItemValueString("TransItemAnnotation");
                            transactionDocId = itemDoc.getItemValueString("DocID");
                            transmitTo = itemDoc.getItemValueString("TransmitTo");
                            transmitToDocId = itemDoc.getItemValueString("TransmitToDocID");
                            // Only Returned changes the status, back to Awaiting Receipt; Complete
                            // and Acknowledged keep the status of earlier items and only update
                            // the transaction fields.
                            if (TransItemType.Returned.equals(itemType)) {
                                status = "Awaiting Receipt";
                            }
                        }
                    }
                }
            }
            // Every tracked item is rewritten on each run, and a date never set is written as an
            // empty string so any earlier value is cleared.
            doc.replaceItemValue("TransItems", itemCount);
            doc.replaceItemValue("ReqItemStatus", status);
            if (receiveDate == null) {
                doc.replaceItemValue("ReqItemReceiveDate", "");
            } else {
                doc.replaceItemValue("ReqItemReceiveDate", session.createDateTime(receiveDate));
            }
            if (firstSubmitDate == null) {
                doc.replaceItemValue("ReqItemFirstSubmitDate", "");
            } else {
                doc.replaceItemValue("ReqItemFirstSubmitDate", session.createDateTime(firstSubmitDate));
            }
            if (submitDate == null) {
                doc.replaceItemValue("ReqItemSubmitDate", "");
            } else {
                doc.replaceItemValue("ReqItemSubmitDate", session.createDateTime(submitDate));
            }
            doc.replaceItemValue("ReqItemRefNo", refNo);
            doc.replaceItemValue("ReqItemRevision", revision);
            if (approveDate == null) {
                doc.replaceItemValue("ReqItemApprovalDate", "");
            } else {
                doc.replaceItemValue("ReqItemApprovalDate", session.createDateTime(approveDate));
            }
            doc.replaceItemValue("ReqItemAnnotation", statusAnnotation);
            doc.replaceItemValue("TransactionAction", transactionAction);
            if (transactionDate == null) {
                doc.replaceItemValue("TransactionDate", "");
            } else {
                doc.replaceItemValue("TransactionDate", session.createDateTime(transactionDate));
            }
            doc.replaceItemValue("TransactionAnnotation", transactionAnnotation);
            doc.replaceItemValue("TransactionDocID", transactionDocId);
            doc.replaceItemValue("TransmitTo", transmitTo);
            doc.replaceItemValue("TransmitToDocID", transmitToDocId);
            doc.replaceItemValue("SubmitTo", submitTo);
            doc.replaceItemValue("SubmitToDocID", submitToDocId);
            // Runs after ReqItemStatus is written, since the approval icon and short status are
            // derived from the document's current items.
            updateViewDisplayFields(doc);
            doc.save(true, false);
        } catch (Exception e) {
            // Callers such as submit go on after a failure here, with the document left unsaved by
            // this method.
            EndeavourUtil.logException(e); // swallow
        }
    }
    
    // Writes the view columns derived from the status items without saving. Order matters:
    // getSubmitDays reads the StatusShort item written just before it, so swapping the steps would
    // count days against the previous short status.
    public static void updateViewDisplayFields(org.garvovo.domino.Document doc) {
        String icon = RequiredItem.getApprovalIcon(doc);
        doc.replaceItemValue("StatusApprovalIcon", icon);

        ExpeditingStatus expStatus = ExpeditingStatus.fromDocument(doc);
        String statusShort = expStatus.getShortStatus();
        doc.replaceItemValue("StatusShort", statusShort);

        int submitDays = getSubmitDays(doc);
        doc.replaceItemValue("ReqItemSubmitDays", submitDays);
    }

    /**
     * Returns the number of days since the document was submitted, or -1 if the short status is not
     * one of WA, RR, AP or AN. <br>
     * This requires the following fields:
     * <ul>
     * <li>StatusShort</li>
     * <li>ReqItemSubmitDate</li>
     * </ul>
     * @param doc the ReqItem Notes document.
     * @return the day count, or -1.
     */
    public static int getSubmitDays(org.garvovo.domino.Document doc) {
        int submitDays;
        // Days are counted only for the short statuses WA, RR, AP and AN, compared without regard
        // to case; every other value, empty included, gives -1.
        String statusShort = doc.getItemValueString("StatusShort");
        if ("WA".equalsIgnoreCase(statusShort)
            || "RR".equalsIgnoreCase(statusShort)
            || "AP".equalsIgnoreCase(statusShort)
            || "AN".equalsIgnoreCase(statusShort)) {

            // ReqItemSubmitDate must hold a date whenever the short status is one of the four
            // listed, because the value is converted without a null check.
            java.util.Date submitJavaDate = CMSDocumentUtil.getItemValueDate(doc, "ReqItemSubmitDate", false);
            LocalDate today = LocalDate.now();
            // The stored instant is placed in NullUtil.DEFAULT_ZONEID before the date is taken, so
            // the day boundary follows that zone.
            LocalDate submitDate = LocalDate.from(submitJavaDate.toInstant().atZone(NullUtil.DEFAULT_ZONEID));

            // Whole days between submission and today: submitted on the 1st with today the 11th
            // gives 10, and a submit date after today gives a negative count.
            long dayCount = ChronoUnit.DAYS.between(submitDate, today);

            submitDays = (int) dayCount;
        } else {
            submitDays = -1;
        }
        return submitDays;
    }

    /**
     * Logic for the approval icon. Submittals return {@code AAN}, {@code Approved} or {@code Rejected}
     * when the status is one of those, otherwise {@code Approval Required}. Close-out items return
     * {@code Close-out Item}, any other type an empty string.
     * 
     * @param domdoc Reference to the Notes document, sometimes referred as the Domino document.
     * @return String containing the icon to be displayed.
     */
    public static String getApprovalIcon(lotus.domino.Document domdoc) {
        // The lotus document is wrapped so the wrapper API can read its items;
        // updateViewDisplayFields passes its wrapper document in as the lotus type.
        WrapperFactory wf = new WrapperFactory();
        org.garvovo.domino.Document doc = wf.fromLotus(domdoc, org.garvovo.domino.Document.SCHEMA, null);
        String icon;
        String type = doc.getItemValueString("ReqItemType");
        String status = doc.getItemValueString("ReqItemStatus");
        // Only the first letter of ReqItemType decides, so the item must not be empty, since
        // charAt(0) throws on an empty value. Example: Submittal with status Awaiting Approval
        // gives Approval Required, Close-out Only gives Close-out Item, Other gives an empty icon.
        char typeChar = type.charAt(0);
        if (typeChar == 'S') {
            if ("AAN".equals(status)
                || "Approved".equals(status)
                || "Rejected".equals(status)) {
                icon = status;
            } else {
                icon = "Approval Required";
            }
        } else if (typeChar == 'C') {
            icon = "Close-out Item";
        } else {
            icon = "";
        }
        return icon;
    }
    
    // Sets the per-user button flags for external users from the transactionAction and
    // reqItemStatus fields and the user's role and company.
    private void determineExternalAccess(UserInfo userInfo, String orgDocId) {
        UserRole userRole = userInfo.getUserRole();
        // Every role except subcontractor is treated as the item's party; a subcontractor is only
        // when the document's OrgDocID equals the company doc id of the user.
        this.forMe = !UserRole.SUBCONTRACTOR.equals(userRole) || orgDocId.equals(userInfo.getCompanyDocId());
        if (UserRole.SUBCONTRACTOR.equals(userRole)) {
            // Example: a subcontractor of the item's vendor sees the acknowledge button only after
            // a Complete action, and the send-info button unless the status is Awaiting Receipt or
            // the last action is Received.
            this.ackShown = "Complete".equals(this.transactionAction) && this.forMe;
            this.sendInfoShown = this.forMe
                                 && !"Awaiting Receipt".equalsIgnoreCase(this.reqItemStatus)
                                 && !"Received".equalsIgnoreCase(this.transactionAction);
        } else if (UserRole.ARCHITECT.equals(userRole)) {
            // Architects get the approval buttons while the last action is Transmitted or
            // Submitted; other roles leave all flags unchanged.
            this.approvalActionShown = "Transmitted".equalsIgnoreCase(this.transactionAction)
                                       || "Submitted".equalsIgnoreCase(this.transactionAction);
        }
    }
    
    // Returns the status text shown to the current user. Internal users read the stored
    // ReqItemStatus from the document; external users get a text mapped from the transactionAction
    // field.
    private String calcStatus(org.garvovo.domino.Document doc) {
        UserInfo userInfo = UserInfo.getUserInfo();
        String status;
        if (userInfo.isInternalUser()) {
            String reqItemStatus = doc.getItemValueString("ReqItemStatus");
            String acknowledged = doc.getItemValueString("Acknowledged");
            StringBuilder statusBuilder = new StringBuilder();
            // Example: status Awaiting Approval, action Transmitted and Acknowledged Y give
            // Awaiting Approval - Transmitted - Acknowledged; status Approved with action Approved
            // gives just Approved, because the action is appended only when it differs and is not
            // Approval.
            if (EndeavourStrings.isEmpty(reqItemStatus)) {
                statusBuilder.append("Awaiting Receipt");
            } else {
                statusBuilder.append(reqItemStatus);
                if (!reqItemStatus.equals(this.transactionAction) && EndeavourStrings.isNotEmpty(this.transactionAction)
                    && !"Approval".equals(this.transactionAction)) {
                    statusBuilder.append(" - ");
                    statusBuilder.append(this.transactionAction);
                }
                // The acknowledged suffix is appended only when a stored status exists; an empty
                // status always shows just Awaiting Receipt.
                if ("Y".equals(acknowledged)) {
                    statusBuilder.append(" - Acknowledged");
                }
            }
            status = statusBuilder.toString();
        } else {
            if (transactionAction == null || transactionAction.isEmpty()) {
                // not yet submitted
                status = "Awaiting Submit";
            } else {
                if ("Accepted".equals(this.transactionAction)) {
                    // Accepted is shown as Close-out Accepted only for types starting with C, such
                    // as Close-out Only; Submittal and Other show Accepted.
                    if (this.type != null && this.type.startsWith("C")) {
                        status = "Close-out Accepted";
                    } else {
                        status = "Accepted";
                    }
                } else if ("Submitted".equals(this.transactionAction)
                           || "Transmitted".equals(this.transactionAction)
                           || "Approved".equals(this.transactionAction)
                           || "AAN".equals(this.transactionAction)
                           || "Rejected".equals(this.transactionAction)) {
                    // taken to be the same as Accepted for Vendor
                    status = "Accepted";
                } else if ("Returned".equals(this.transactionAction)) {
                    // taken to be the same as Rejected for Vendor
                    status = "Rejected";
                } else {
                    // Any other action, such as Refused, Incomplete, Complete or Acknowledged, is
                    // shown unchanged.
                    status = this.transactionAction;
                }
            }
        }
        return status;
    }

    /**
     * this retrieves the files provided when the TransItem is submitted.
     * 
     * @param doc document from disk
     * @return List&lt;FileDownload&gt; list of attachments (if found).
     */
    public static List<FileDownload> getTransactionAttachments(org.garvovo.domino.Document doc) {
        try {
            // A null document and any failure while reading the ProvidedAttachments item both give
            // an empty list, so callers never receive null from this method.
            if (doc == null) {
                return new ArrayList<>();
            }
            RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "ProvidedAttachments");
            return CMSDocumentUtil.loadAttachments(rtItem);
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            return new ArrayList<>();
        }
    }
    
    /**
     * provide the item type.
     * 
     * @return the item type.
     */
    @Override
    public @Nullable
    String getItemType() {
        // The item type reported to the shared expediting code is the required-item type, such as
        // Submittal, not the expediting item's type.
        return getType();
    }
    
    public String getCloseOutEmail() {
        // With no source or None the result is empty. For ProjectTeam the contact holds the
        // project manager's name, which updateCloseOutSource also stores as the email, so the
        // contact is returned; all other sources return the email field.
        if (this.closeOutSource == null) {
            return "";
        }
        
        switch (closeOutSource) {
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
            case Vendor:
                // use email field directly
                return closeOutEmail;
                
            case ProjectTeam:
                // the project team contact is used as the email
                return this.closeOutContact;
                
            case None:
            default:
                return "";
        }
    }

    public void setSendInfoDialogShown(boolean sendInfoDialogShown) {
        // Changing the dialog flag in either direction also clears infoSent, as the show*Dialog
        // methods do.
        this.sendInfoDialogShown = sendInfoDialogShown;
        this.infoSent = false;
    }

    // Opens the dialog for sending information. submit reads aan only for approvals, so setting it
    // true here does not change the item that submit creates.
    public void showSendInfoDialog() {
        this.sendInfoDialogShown = true;
        this.infoSent = false;
        this.actionTaken = ACTION_SEND_INFO;
        this.aan = true;
    }

    // Opens the dialog for approval; aan chooses between an AAN and an Approved transaction item
    // when submit runs.
    public void showApproveDialog(boolean aan) {
        this.sendInfoDialogShown = true;
        this.infoSent = false;
        this.actionTaken = ACTION_APPROVE;
        this.aan = aan;
    }

    // Opens the dialog for rejection; submit creates a Rejected item regardless of aan.
    public void showRejectDialog() {
        this.sendInfoDialogShown = true;
        this.infoSent = false;
        this.actionTaken = RequiredItem.ACTION_REJECT;
        this.aan = true;
    }

    /**
     * The transaction log consists of the collection of all TransItem records for the {@code ReqItem} record.
     * The documents are read without the view proxy.
     * 
     * @return List of {@link TransItem} records,
     */
    public List<TransItem> getTransactionLog() {
        // Reads the EXTRANS transaction items categorized by this document's docId and maps each
        // to a TransItem bean in the order the query returns them; an empty category gives an
        // empty list.
        List<TransItem> itemList = CMSDocument
            .find(TransItem.class)
            .dbKey(DbKey.EXTRANS)
            .category(this.getDocId())
            .useViewProxy(false)
            .execute()
            .collect(Collectors.toList());
        return itemList;
    }

    public String getSubmitAction() {
        try {
            Localization locale = new Localization();
            String submitAction;
            // The case labels are ACTION_APPROVE, ACTION_REJECT and ACTION_SEND_INFO. No action
            // chosen gives an empty string, as does any failure while reading the localized text.
            switch (this.actionTaken) {
                case 1:
                    submitAction = locale.getProperty("reqItemActionApprove");
                    break;
                case 2:
                    submitAction = locale.getProperty("reqItemActionReject");
                    break;
                case 3:
                    submitAction = locale.getProperty("reqItemActionSendInfo");
                    break;
                default:
                    return "";
            }
            return submitAction;
        } catch (Exception e) {
            return "";
        }
    }

    public String getSubmitActionClass() {
        String styleClass;
        // Approval is shown bold green and rejection bold red; send-info and no action are bold
        // only.
        switch (this.actionTaken) {
            case 1:
                styleClass = "bold green";
                break;
            case 2:
                styleClass = "bold red";
                break;
            default:
                styleClass = "bold";
                break;
        }
        return styleClass;
    }

    /**
     * For messages based on the type of request,
     * identify that this item is a submittal.
     * @return true if the request is a submittal, false otherwise.
     */
    public boolean isSubmittal() {
        // Decided by the first letter only: Submittal gives true, while Other and Close-out Only
        // give false.
        return EndeavourStrings.isNotEmpty(this.type) && this.type.startsWith("S");
    }

    /**
     * For messages based on the type of request,
     * identify that this item is a closeout.
     * @return true if the request is a closeout, false otherwise.
     */
    public boolean isCloseout() {
        // Decided by the first letter only: Close-out Only gives true; a null or empty type gives
        // false.
        return EndeavourStrings.isNotEmpty(this.type) && this.type.startsWith("C");
    }
    
    // Applies a source type chosen in the form. Empty text, or text that fromSelect does not
    // recognise, falls back to None before ExpeditingRoutines.getCloseSource updates the close-out
    // fields.
    public void updateCloseOutSourceType(String closeOutSourceType) throws CMSDocumentException {
        CloseOutSourceType sourceType;
        if (EndeavourStrings.isEmpty(closeOutSourceType)) {
            sourceType = CloseOutSourceType.None;
        } else {
            sourceType = CloseOutSourceType.fromSelect(closeOutSourceType);
        }
        if (sourceType == null) {
            sourceType = CloseOutSourceType.None;
        }
        ExpeditingRoutines.getCloseSource(this, sourceType, null);
    }

    @Override
    @Hidden
    protected CMSDocumentAccess getAccessMap() {
        // Reader access is keyed by the project number, so the project number must be set before
        // access is computed.
        return CMSDocumentAccess.readers(getProjectNo());
    }

    @Override
    public void createDocument(ParentDocumentContext contextDocumentList) {
        // A new required item needs an expediting item in its parent context; assertNotEmpty stops
        // creation when none is given.
        ExpeditingItem expItem = EndeavourUtil
            .assertNotEmpty(contextDocumentList.getFirstDocument(ExpeditingItem.class), this, "expItem");
        assignExpeditingItem(expItem);
    }

    // Copies project, location and vendor data from the expediting item, sets the default
    // close-out source and draws the next item number. Called on creation and by querySaveDocument
    // when the expediting item is new or changed.
    public void assignExpeditingItem(ExpeditingItem expItem) {
        this.setProjectNo(expItem.getProjectNo());
        this.setCsiStandard(expItem.getCsiStandard());
        this.setArea(expItem.getArea());
        // An empty area on the expediting item becomes Main, the same default doLoadDocument
        // applies on load.
        if (EndeavourStrings.isEmpty(this.getArea())) {
            this.setArea("Main");
        }
        this.setSection(expItem.getSection());
        this.setSectionNo(expItem.getSectionNo());
        this.setDivision(expItem.getDivision());
        this.setExpItemDocId(expItem.getDocId());
        this.setExpItemType(expItem.getType());
        this.setExpItemDesc(expItem.getDescription());
        this.setExpVendorName(expItem.getVendor());
        this.setOrgDocId(expItem.getVendorDocId());

        /*
         * The close-out source is ProjectTeam for a close-out expediting item,
         * but ExpeditingItemVendor for any other item.
         */
        String expItemType = this.getExpItemType();
        // Lower-casing with Locale.US makes the comparison case-insensitive, so Close-out and
        // CLOSE-OUT both select ProjectTeam.
        expItemType = expItemType == null ? "" : expItemType.toLowerCase(Locale.US);
        try {
            if ("close-out".equals(expItemType)) {
                // Close-out(s) always default to the Project Team
                ExpeditingRoutines.getCloseSource(this, CloseOutSourceType.ProjectTeam, null);
            } else {
                // otherwise default to the expediting item vendor
                ExpeditingRoutines.getCloseSource(this, CloseOutSourceType.ExpeditingItemVendor, null);
            }
        } catch (CMSDocumentException e) {
            // The checked exception is wrapped in a RuntimeException so callers without a throws
            // clause, such as querySaveDocument, still fail the operation.
            EndeavourUtil.logException(e);
            throw new RuntimeException(e);
        }

        // Numbering runs last because getNextReqItemNo uses expItemDocId, set above, as the view
        // category; each call replaces any number the item already had.
        this.setReqItemNo(getNextReqItemNo());
        // Marks the assignment so that querySaveDocument does not repeat it for a new document
        // whose expediting item did not change.
        this.expItemAssigned = true;
    }

    @Override
    protected boolean doSaveValidation() {
        // Every check runs and adds its own severe message, so one save can report several
        // problems; the result is false if any check failed.
        boolean success = true;

        // -----------------------------------------------
        // special validation: we must have a PDF file
        // -----------------------------------------------
        if (closeOutAttachment != null) {
            FileDownload.FileType fileType = null;
            try {
                Path file = closeOutAttachment.getPath();
                // A file whose type cannot be detected leaves fileType null and is accepted; only
                // a detected type other than PDF is refused.
                fileType = FileDownload.FileType.fromFile(file);
            } catch (Exception ex) {
                // swallow on failure [leave null]
            }
            if (fileType != null
                && FileDownload.FileType.PDF != fileType) {
                success = false;
                String errMsg = FormTranslation.formTranslate("RequiredItem.error.closeOutNotAPdf", closeOutAttachment.getName());
                EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            }
        }

        // -----------------------------------------------
        // validate that we have a ReqItemNo and that it is an Integer
        // -----------------------------------------------
        String reqItemNo = this.reqItemNo;
        // Example with reqItemNoDigits 2: 07 passes, 7 fails on length, 007 fails on length and A1
        // fails to parse. A value such as ABC fails both checks and adds the message twice; an
        // empty or null number fails once.
        if (reqItemNo != null && !reqItemNo.isEmpty()) {
            try {
                Integer.parseInt(reqItemNo, 10);
            } catch (NumberFormatException nfe) {
                success = false;
                String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
                EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            }
            if (reqItemNo.length() != reqItemNoDigits) {
                success = false;
                String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
                EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
            }
        } else {
            success = false;
            String errMsg = FormTranslation.formTranslate("RequiredItem.error.reqItemNoInvalid", reqItemNoDigits);
            EndeavourUtil.addMessage(Level.SEVERE, errMsg, null, true);
        }

        return success;
    }
    
    // Combines section and expItemDesc without repeating the description. Example: section Doors -
    // Hardware with description Hardware stays Doors - Hardware, while Doors with Frames gives
    // Doors - Frames; if either is empty the other is returned alone.
    public String getMaterialSection() {
        String expItemDesc = this.expItemDesc;
        String section = this.section;
        if (expItemDesc == null || expItemDesc.isEmpty()) {
            return section;
        }
        if (section == null || section.isEmpty()) {
            return expItemDesc;
        }
        if (section.endsWith(expItemDesc)) {
            return section;
        }
        return section + " - " + expItemDesc;
    }
    
    public List<String> getTypeList() {
        List<String> typeList = new ArrayList<>();
        // Submittal is offered only when the expediting item's type is empty or starts with M;
        // Other and Close-out Only are always offered.
        if (EndeavourStrings.isEmpty(this.expItemType) || this.expItemType.startsWith("M")) {
            typeList.add("Submittal");
        }
        typeList.add("Other");
        typeList.add("Close-out Only");
        return typeList;
    }
    
    // Prepares derived fields before the document is written, in order: re-pad the number, assign
    // the expediting item, recompute division, refresh close-out source and contact, clear
    // submittal-only fields, then update attachment flags. It returns true on every path that
    // completes.
    @Override
    protected boolean querySaveDocument() {
        // -----------------------------------------------
        // special re-padding indexing here.
        // -----------------------------------------------
        if (EndeavourStrings.isNotEmpty(reqItemNo)) {
            // Re-pads a number typed in the form to reqItemNoDigits characters, so
            // doSaveValidation sees the full length.
            reqItemNo = EndeavourStrings.leftPadString(reqItemNo, reqItemNoDigits);
        }

        // Read as (new and not yet assigned) or expediting item changed. Assigning again draws a
        // new item number, replacing the one padded just above.
        if (!isSavedToDisk() && !expItemAssigned || isFieldGroupChanged("expeditingItem")) {
            ExpeditingItem expItem = CMSDocument
                .get(this.expItemDocId, ExpeditingItem.class)
                .orElseThrow(() -> new IllegalArgumentException("expDocId not found!"));
            this.assignExpeditingItem(expItem);
        }
        if (!isSavedToDisk() || isFieldGroupChanged("section")) {
            // calculated division code
            division = ExpeditingRoutines.getDivision(this.section, this.csiStandard);
        }
        // The source is refreshed before the contact: updateCloseOutSource fills the contact
        // fields from the source, then updateCloseOutContact may replace them from
        // closeSourceContactDocId.
        if (!isSavedToDisk() || isFieldGroupChanged("closeOutSource")) {
            try {
                updateCloseOutSource();
            } catch (CMSDocumentException e) {
                // A missing doc id inside updateCloseOutSource throws NullPointerException from
                // requireNonNull, which this handler does not catch, so it leaves
                // querySaveDocument unwrapped.
                EndeavourUtil.logException(e);
                throw new RuntimeException(e);
            }
        }
        if (!isSavedToDisk() || isFieldGroupChanged("closeOutContact")) {
            try {
                updateCloseOutContact();
            } catch (CMSDocumentException e) {
                EndeavourUtil.logException(e);
                throw new RuntimeException(e);
            }
        }
        // Items whose type does not start with S keep no lead-time flag, reference or revision; an
        // empty type leaves these fields as they are.
        if (EndeavourStrings.isNotEmpty(this.type) && !this.type.startsWith("S")) {
            this.affectsLeadTime = false;
            this.reference = "";
            this.reqItemRevision = 0;
        }
        if (!this.isIgnorePostSave()) {
            /*
             * See if we have added a close-out document or need to clear the flag.
             */
            if (this.closeOutAttachment != null) {
                if (!closeAttachments) {
                    closeAttachments = true;
                    this.closeDisposition = "Complete";
                    this.closeOutComments = "Document attached";
                    ExpeditingRoutines.updateCloseDispositionHistory(this);
                }
            } else if (closeOutDocumentList == null || closeOutDocumentList.isEmpty()) {
                this.closeAttachments = false;
            } else {
                if (!closeAttachments) {
                    closeAttachments = true;
                    this.closeDisposition = "Complete";
                    this.closeOutComments = "Document attached";
                    ExpeditingRoutines.updateCloseDispositionHistory(this);
                }
            }

            // A document not yet created has no attachments, so the flag is false.
            org.garvovo.domino.Document doc = this.getDocument();
            if (doc == null) {
                this.attachmentsPresent = false;
            } else {
                List<FileDownload> fileList = FileDownload.getFiles(doc, "Attachments");
                if (fileList == null || fileList.isEmpty()) {
                    this.attachmentsPresent = false;
                } else {
                    this.attachmentsPresent = true;
                }
            }
            // The shared routine gets this bean only after all fields above are final.
            ExpeditingRoutines.updateReqItem(this);
        }
        return true;
    }
    
    // Brings the contact name, doc id and email in line with the close-out source; a null source
    // leaves them unchanged.
    private void updateCloseOutContact() throws CMSDocumentException {
        if (closeOutSource == null) {
            return;
        }
        switch (closeOutSource) {
            case ProjectTeam:
                // For ProjectTeam the contact is a member name with no contact document, so the
                // doc id is cleared and the name doubles as the email.
                closeSourceContactDocId = "";
                closeOutEmail = closeOutContact;
                break;
                
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
            case Vendor:
                // use the Contact document
                String contactDocId = this.closeSourceContactDocId;
                // An empty contact doc id clears name, id and email; otherwise only first name,
                // last name and email are loaded from the contact document.
                if (contactDocId == null || contactDocId.isEmpty()) {
                    this.closeOutContact = "";
                    this.closeSourceContactDocId = "";
                    this.closeOutEmail = "";
                } else {
                    Contact contact = new Contact();
                    CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, contactDocId, Arrays.asList("firstName", "lastName", "email"));
                    // The name is first name, a space and last name, trimmed, so a contact with
                    // only a last name has no leading space.
                    this.closeOutContact = EndeavourStrings.trim(contact.getFirstName() + " " + contact.getLastName());
                    this.closeOutEmail = contact.getEmail();
                }
                break;
                
            case None:
                this.closeOutContact = "";
                this.closeSourceContactDocId = "";
                this.closeOutEmail = "";
                break;
                
            default:
                break;
        }
    }

    // Copies company, address, phone, contact and contract data from the document the source type
    // points to; a null source leaves every field unchanged. Each case except None reads a doc id
    // through requireNonNull, which throws when that id is null.
    private void updateCloseOutSource() throws CMSDocumentException {
        if (closeOutSource == null) {
            return;
        }
        switch (closeOutSource) {
            case ProjectTeam: {
                // ProjectTeam reads the project profile by projectDocId and the project team; the
                // company text is the project number, a space and the project name.
                ProjectProfile project = new ProjectProfile();
                String projectDocId = Objects.requireNonNull(this.projectDocId);
                CMSDocumentUtil.loadFieldList(project,
                    DbKey.PROJECT,
                    projectDocId,
                    Arrays.asList(
                        "projectAddress",
                        "projectCity",
                        "projectState",
                        "projectZip",
                        "projectPhone",
                        "projectFax"));
                ProjectTeam projectTeam = ProjectTeam.getByDocId(projectDocId);

                this.closeOutCompany = project.getProjectNo() + " " + project.getProjectName();
                this.closeOutAddress = project.getProjectAddress();
                this.closeOutCity = project.getProjectCity();
                this.closeOutState = project.getProjectState();
                this.closeOutZip = project.getProjectZip();
                this.closeOutPhone = project.getProjectPhone();
                this.closeOutFax = project.getProjectFax();

                this.closeSourceDocId = "";
                // The first project manager's name serves as both contact and email; with no
                // project manager both are empty, and the contract fields are cleared.
                List<String> pmList = projectTeam.getMembersCN(ProjectTeam.ProjectTeamField.ProjectManager);
                this.closeOutContact = EndeavourUtil.isListEmpty(pmList) ? "" : pmList.get(0);
                this.closeSourceContactDocId = ""; // is a name not a docId...
                this.closeOutEmail = EndeavourUtil.isListEmpty(pmList) ? "" : pmList.get(0);
                this.contractDocId = "";
                this.closeOutContractNo = "";
                break;
            }
                
            case ExpeditingItemVendor: {
                // ExpeditingItemVendor copies the vendor, its contact and its contract straight
                // from the expediting item named by expItemDocId.
                ExpeditingItem expItem = new ExpeditingItem();
                String expItemDocId = Objects.requireNonNull(this.expItemDocId);
                CMSDocumentUtil.loadFieldList(
                    expItem,
                    DbKey.EXPED,
                    expItemDocId,
                    Arrays.asList(
                        // the vendor from the expediting item
                        "vendor",
                        "vendorAddress",
                        "vendorCity",
                        "vendorState",
                        "vendorZip",
                        "vendorPhone",
                        "vendorFax",
                        "vendorDocId",
                        "vendorContact",
                        "vendorContactDocId",
                        "vendorContactEmail",
                        "contractDocId",
                        "contractNo"
                    )
                );
                this.closeOutCompany = expItem.getVendor();
                this.closeOutAddress = expItem.getVendorAddress();
                this.closeOutCity = expItem.getVendorCity();
                this.closeOutState = expItem.getVendorState();
                this.closeOutZip = expItem.getVendorZip();
                this.closeOutPhone = expItem.getVendorPhone();
                this.closeOutFax = expItem.getVendorFax();

                // vendor from the expediting item
                this.closeSourceDocId = expItem.getVendorDocId();
                this.closeOutContact = expItem.getVendorContact();
                this.closeSourceContactDocId = expItem.getVendorContactDocId();
                this.closeOutEmail = expItem.getVendorContactEmail();
                this.contractDocId = expItem.getContractDocId();
                this.closeOutContractNo = expItem.getContractNo();
                break;
            }
                
            case Internal:
            case Other:
            case ProjectDirectory: {
                // use the organization selected as the close-out source
                Organization org = new Organization();
                String orgDocId = Objects.requireNonNull(this.closeSourceDocId);
                CMSDocumentUtil.loadFieldList(org, DbKey.ORG, orgDocId, Arrays.asList(
                    "organizationName",
                    "address",
                    "city",
                    "state",
                    "zip",
                    "phone",
                    "fax",
                    "primaryContact",
                    "primaryContactDocId",
                    "primaryContactEmail"));
                this.closeOutCompany = org.getOrganizationName();
                this.closeOutAddress = org.getAddress();
                this.closeOutCity = org.getCity();
                // Example: a stored state of the form AA - State keeps only AA.
                this.closeOutState = EndeavourStrings.strLeft(org.getState(), " - "); // state is stored in the form of AA - State
                this.closeOutZip = org.getZip();
                this.closeOutPhone = org.getPhone();
                this.closeOutFax = org.getFax();

                this.closeSourceDocId = org.getDocId();
                this.closeOutContact = org.getPrimaryContact();
                this.closeSourceContactDocId = org.getPrimaryContactDocId();
                this.closeOutEmail = org.getPrimaryContactEmail();
                this.contractDocId = "";
                this.closeOutContractNo = "";
                break;
            }
                
            case Vendor: {
                // Vendor goes from the contract in contractDocId to its vendor organization, so
                // contractDocId must be set before this runs.
                VendorContract contract = new VendorContract();
                String contractDocId = Objects.requireNonNull(this.contractDocId);

                // contract record...
                CMSDocumentUtil.loadFieldList(
                    contract,
                    DbKey.CONTRACT,
                    contractDocId,
                    Arrays.asList(
                        "vendorDocId",
                        "contractNo"
                    )
                );

                // the vendor from the contract source
                Organization org = new Organization();
                CMSDocumentUtil.loadFieldList(
                    org,
                    DbKey.ORG,
                    Objects.requireNonNull(contract.getVendorDocId()),
                    Arrays.asList(
                        "organizationName",
                        "address",
                        "city",
                        "state",
                        "zip",
                        "phone",
                        "fax",
                        "contractContactDocId",
                        "primaryContact",
                        "primaryContactDocId",
                        "primaryContactEmail"
                    )
                );
                String orgId = Objects.requireNonNull(org.getDocId());

                // 1st lookup the Contract Contact member of the vendor's team for the project,
                // then fall back to the organization's contract contact
                OrganizationTeam team = OrganizationTeam.getOrganizationTeam(orgId, this.projectNo);
                String contractContactDocId;
                try {
                    // Any failure here, such as no team or no member in the role, gives null and
                    // falls through to the organization's contract contact.
                    contractContactDocId = team.getMembers(OrganizationTeam.Role.ContractContact.name()).get(0).getDocId();
                } catch (Exception e) {
                    contractContactDocId = null;
                }
                if (contractContactDocId == null || contractContactDocId.isEmpty()) {
                    contractContactDocId = org.getContractContactDocId();
                }

                this.closeOutCompany = org.getOrganizationName();
                this.closeOutAddress = org.getAddress();
                this.closeOutCity = org.getCity();
                this.closeOutState = EndeavourStrings.strLeft(org.getState(), " - "); // state is stored in the form of AA - State
                this.closeOutZip = org.getZip();
                this.closeOutPhone = org.getPhone();
                this.closeOutFax = org.getFax();
                this.closeSourceDocId = orgId;

                // the contract contact if present, otherwise the primary contact
                this.closeOutContractNo = contract.getContractNo();
                // With no contract contact found anywhere, the organization's primary contact is
                // used; otherwise name and email come from the contract contact's document.
                if (contractContactDocId == null || contractContactDocId.isEmpty()) {
                    this.closeOutContact = org.getPrimaryContact();
                    this.closeSourceContactDocId = org.getPrimaryContactDocId();
                    this.closeOutEmail = org.getPrimaryContactEmail();
                } else {
                    Contact contractContact = new Contact();
                    CMSDocumentUtil.loadFieldList(contractContact, DbKey.ORG, contractContactDocId, Arrays.asList("firstName", "lastName", "email"));
                    this.closeOutContact = EndeavourStrings.trim(contractContact.getFirstName() + " " + contractContact.getLastName());
                    this.closeSourceContactDocId = contractContact.getDocId();
                    this.closeOutEmail = contractContact.getEmail();
                }
                break;
            }
                
            case Owner: {
                // Owner copies the owner company and contact stored on the project profile and
                // clears the contract fields.
                ProjectProfile project = new ProjectProfile();
                String projectDocId = Objects.requireNonNull(this.projectDocId);
                CMSDocumentUtil.loadFieldList(
                    project,
                    DbKey.PROJECT,
                    projectDocId,
                    Arrays.asList(
                        "ownerCompany",
                        "ownerAddress",
                        "ownerCity",
                        "ownerState",
                        "ownerZip",
                        "ownerPhone",
                        "ownerFax",
                        "ownerDocId",
                        "ownerContact",
                        "ownerContactDocId",
                        "ownerEmail"
                    )
                );

                // the owner from the project profile
                this.closeOutCompany = project.getOwnerCompany();
                this.closeOutAddress = project.getOwnerAddress();
                this.closeOutCity = project.getOwnerCity();
                this.closeOutState = project.getOwnerState();
                this.closeOutZip = project.getOwnerZip();
                this.closeOutPhone = project.getOwnerPhone();
                this.closeOutFax = project.getOwnerFax();
                this.closeSourceDocId = project.getOwnerDocId();
                this.closeOutContact = project.getOwnerContact();
                this.closeSourceContactDocId = project.getOwnerContactDocId();
                this.closeOutEmail = project.getOwnerEmail();
                this.contractDocId = "";
                this.closeOutContractNo = "";
                break;
            }
                
            // None clears every close-out source, contact and contract field.
            case None: {
                this.closeOutCompany = "";
                this.closeOutAddress = "";
                this.closeOutCity = "";
                this.closeOutState = "";
                this.closeOutZip = "";
                this.closeOutPhone = "";
                this.closeOutFax = "";
                this.closeSourceDocId = "";
                this.closeOutContact = "";
                this.closeSourceContactDocId = "";
                this.closeOutEmail = "";
                this.contractDocId = "";
                this.closeOutContractNo = "";
                break;
            }
            default: {
            }
        }
    }
    
    // Runs after the save and uses the monitored field groups. Parent or ChildParent changes
    // update the dependent documents; Child or ChildParent changes refresh the expediting item,
    // saved only when updateExpItem reports a change. A type change is in ChildParent and so
    // triggers both.
    @Override
    protected void postSaveDocument(org.garvovo.domino.@NonNull Document doc) throws Exception {
        if (isFieldGroupChanged("Parent") || isFieldGroupChanged("ChildParent")) {
            ExpeditingRoutines.updateReqItemDependents(this, UpdateAction.Update);
        }
        if (isFieldGroupChanged("Child") || isFieldGroupChanged("ChildParent")) {
            // An empty expItemDocId stops here with the error from assertNotEmpty, after the
            // dependent update has already run.
            String expItemDocId = EndeavourUtil.assertNotEmpty(this.expItemDocId, this, "ExpItemDocID");
            ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
            if (ExpeditingRoutines.updateExpItem(expItem)) {
                expItem.saveDocument();
            }
        }
    }

    @Override
    public List<OrganizationSelectType> getOrganizationSelectTypeList() {
        // Holds exactly one entry, the select type derived from the current close-out source.
        List<OrganizationSelectType> typeList = new ArrayList<>();
        OrganizationSelectType type = getOrganizationSelectType();
        typeList.add(type);
        return typeList;
    }
    
    @Override
    public String getOrgSourceDocId() {
        // The id the organization picker works with. For Vendor the picker lists contracts, so the
        // contract doc id is returned; ProjectTeam, None and no source give an empty string.
        if (this.closeOutSource == null) {
            return "";
        }
        
        String docId;
        switch (this.closeOutSource) {
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
                docId = closeSourceDocId;
                break;

            case Vendor:
                // the vendor is selected from the contract list
                docId = contractDocId;
                break;

            case ProjectTeam:
            case None:
            default:
                docId = "";
                break;
        }
        return docId;
    }

    @Override
    public String getOrganizationDocId() {
        // Unlike getOrgSourceDocId, Vendor returns closeSourceDocId, the organization id that
        // updateCloseOutSource resolved from the contract.
        if (this.closeOutSource == null) {
            return "";
        }
        
        String docId;
        switch (this.closeOutSource) {
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
            case Vendor:
                docId = closeSourceDocId;
                break;

            case ProjectTeam:
            case None:
            default:
                docId = "";
                break;
        }
        return docId;
    }

    @Override
    public void setOrgSourceDocId(String docId) {
        // Mirrors getOrgSourceDocId: Vendor stores a contract id, the organization sources store
        // closeSourceDocId, and ProjectTeam, None or no source ignore the id.
        if (this.closeOutSource == null) {
            return;
        }
        
        switch (this.closeOutSource) {
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
                closeSourceDocId = docId;
                break;

            case Vendor:
                // the vendor is selected from the contract list
                contractDocId = docId;
                break;

            case ProjectTeam:
            case None:
            default:
                break;
        }
    }
    
    @Override
    public OrganizationSelectType getOrganizationSelectType() {
        // Internal, Other, ProjectDirectory and Vendor map to their own picker lists; every other
        // source, and no source, falls back to ProjectDirectory.
        if (this.closeOutSource == null) {
            return OrganizationSelectType.ProjectDirectory;
        }
        
        OrganizationSelectType type;
        switch (this.closeOutSource) {
            case Internal:
                type = OrganizationSelectType.InternalDirectory;
                break;

            case Other:
                type = OrganizationSelectType.AllOrganizations;
                break;

            case ProjectDirectory:
                type = OrganizationSelectType.ProjectDirectory;
                break;

            case Vendor:
                // only contracts here (in our case)
                type = OrganizationSelectType.ContractList;
                break;

            case ExpeditingItemVendor:
            case Owner:
            case ProjectTeam:
            case None:
            default:
                // cannot be selected here
                type = OrganizationSelectType.ProjectDirectory;
                break;
        }
        return type;
    }
    
    public boolean isCloseOutCompanySelectable() {
        // True for exactly the four sources that getOrganizationSelectType maps to their own list;
        // for the others the company comes from the expediting item, the project or nowhere.
        if (this.closeOutSource == null) {
            return false;
        }
        
        switch (this.closeOutSource) {
            case Internal:
            case Other:
            case ProjectDirectory:
            case Vendor:
                return true;
                
            case ExpeditingItemVendor:
            case Owner:
            case ProjectTeam:
            case None:
            default:
                return false;
        }
    }

    @Override
    public void setOrganizationSelectType(OrganizationSelectType type) {
        // does nothing: the select type follows the close-out source
    }

    @Override
    public void updateOrganization(OrganizationSelectType type, OrganizationSource entry) {
        // The type argument is ignored because the select type follows the close-out source; a
        // null source is passed on as None together with the picked entry.
        CloseOutSourceType sourceType = this.getCloseOutSource();
        if (sourceType == null) {
            sourceType = CloseOutSourceType.None;
        }
        try {
            ExpeditingRoutines.getCloseSource(this, sourceType, entry);
        } catch (CMSDocumentException e) {
            EndeavourUtil.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getOrganizationName() {
        // The close-out company, which updateCloseOutSource fills for every source.
        return this.closeOutCompany;
    }
    
    @Override
    public List<SelectOption> getOrganizationSelectTypeSelectList() {
        // One option per entry of getOrganizationSelectTypeList, so always a single option.
        List<SelectOption> itemList = new ArrayList<>();
        for (OrganizationSelectType type : getOrganizationSelectTypeList()) {
            itemList.add(type.toSelectOption());
        }
        return itemList;
    }
    
    @Override
    public String getOrgContactDocId() {
        // The contact doc id, empty for ProjectTeam because that contact is a name.
        return this.closeSourceContactDocId;
    }

    @Override
    public void setOrgContactDocId(String docId) {
        this.closeSourceContactDocId = docId;
    }

    @Override
    public String getOrgContactName() {
        return this.closeOutContact;
    }

    @Override
    public void updateContact(Contact contact) {
        // Name, doc id, phone, fax and email all come from the contact, so the phone and fax
        // copied from the company are replaced.
        setCloseOutContact(contact.getFullName());
        setCloseSourceContactDocId(contact.getDocId());
        setCloseOutPhone(contact.getPhone());
        setCloseOutFax(contact.getFax());
        setCloseOutEmail(contact.getEmail());
    }
    
    public boolean isAllowSelectContact() {
        if (this.closeOutSource == null) {
            return false;
        }
        
        boolean result;
        // A contact can be picked for every source except ProjectTeam, where the contact is a
        // project team member, and None; without a source, picking is not allowed.
        switch (this.closeOutSource) {
            case ProjectTeam:
            case None:
                
                // not allowed
                result = false;
                break;
                
            case ExpeditingItemVendor:
            case Internal:
            case Other:
            case Owner:
            case ProjectDirectory:
            case Vendor:
                result = true;
                break;
                
            default:
                result = true;
        }
        
        return result;
    }
    
    public boolean isAllowSelectProjectTeam() {
        // The project team picker is offered only for the ProjectTeam source, where the contact is
        // a member name.
        return CloseOutSourceType.ProjectTeam == this.closeOutSource;
    }
    
    public boolean isCloseOutSourceNone() {
        return CloseOutSourceType.None == this.closeOutSource;
    }
    
    @Override
    protected void doInitialize() {
        // The digit count comes from the ReqItemNoDigits setting and is 2 when the setting has no
        // number.
        reqItemNoDigits = ExpedKeys
                .ReqItemNoDigits
                .number()
                .orElse(2) // default value
                .intValue();
        
        // A count below 1 is reset to 2, so padding and the length check in doSaveValidation
        // always expect at least one digit.
        if (reqItemNoDigits < 1) {
            // correct a bad configuration
            reqItemNoDigits = 2;
        }
        
        // Both roles are checked in the expediting database; either role shows the close-out tab.
        closeOutRole = CMSFieldRoutines.hasRole(DbKey.EXPED, ACLRole.CloseOut);
        administratorRole = CMSFieldRoutines.hasRole(DbKey.EXPED, ACLRole.Administrator);
        
        showCloseOutTab = this.closeOutRole || this.administratorRole;
        
        // default close source in case of new document
        closeOutSource = CloseOutSourceType.None;
    }
    
    // getters and setters
    public String getReqItemNo() {
        // The stored number, padded on save; getNextReqItemNo derives the next number from the
        // first entry in the category.
        return reqItemNo;
    }

    public String getExpItemDesc() {
        return expItemDesc;
    }

    public String getExpItemSubDesc() {
        return expItemSubDesc;
    }

    public String getType() {
        return type;
    }

    public String getExpItemType() {
        return expItemType;
    }

    public String getDrawingArticleNo() {
        return drawingArticleNo;
    }

    public String getReference() {
        return reference;
    }

    public boolean isAffectsLeadTime() {
        return affectsLeadTime;
    }

    public boolean isAttachmentsPresent() {
        return attachmentsPresent;
    }

    public String getSpecDescription() {
        return specDescription;
    }

    public String getAcknowledged() {
        return acknowledged;
    }

    // Stored status as written by updateReqItem, unlike getStatus, which returns the display text
    // built on load.
    public String getReqItemStatus() {
        return reqItemStatus;
    }

    public LocalDate getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionComment() {
        return transactionComment;
    }

    public String getTransactionDocId() {
        return transactionDocId;
    }

    public String getTransactionAnnotation() {
        return transactionAnnotation;
    }

    // Transaction-item count as of the last updateReqItem run, not a live count.
    public int getTransItems() {
        return transItems;
    }

    // Display status computed by calcStatus on load; setStatus changes only the value in memory,
    // since status is not a column.
    public String getStatus() {
        return status;
    }

    public boolean isApprovalActionShown() {
        return approvalActionShown;
    }

    public boolean isSendInfoShown() {
        return sendInfoShown;
    }

    public String getExpVendorName() {
        return expVendorName;
    }

    public String getOrgDocId() {
        return orgDocId;
    }

    public String getTransmitToType() {
        return transmitToType;
    }

    public String getTransmitDocId() {
        return transmitDocId;
    }

    public String getTransmitToDocId() {
        return transmitToDocId;
    }

    public String getSubmitToDocId() {
        return submitToDocId;
    }

    public String getCloseOutComments() {
        return closeOutComments;
    }

    public CloseOutCoverOption getCloseCoverOption() {
        return closeCoverOption;
    }

    public String getCloseDisposition() {
        return closeDisposition;
    }

    public CloseOutSourceType getCloseOutSource() {
        return closeOutSource;
    }

    public String getCloseOutCompany() {
        return closeOutCompany;
    }

    public String getCloseOutContractNo() {
        return closeOutContractNo;
    }

    public String getContractDocId() {
        return contractDocId;
    }

    public String getCloseOutAddress() {
        return closeOutAddress;
    }

    public String getCloseOutCity() {
        return closeOutCity;
    }

    public String getCloseOutState() {
        return closeOutState;
    }

    public String getCloseOutZip() {
        return closeOutZip;
    }

    // Built on load only, so changing city, state or zip does not change it until the document is
    // read again.
    public String getCloseOutLocation() {
        return closeOutLocation;
    }

    public String getCloseOutPhone() {
        return closeOutPhone;
    }

    public String getCloseOutFax() {
        return closeOutFax;
    }

    public String getCloseOutContact() {
        return closeOutContact;
    }

    public String getCloseSourceContactDocId() {
        return closeSourceContactDocId;
    }

    // Built on load only; setCloseOutEmail does not refresh it.
    public String getCloseOutEmailLink() {
        return closeOutEmailLink;
    }

    public String getCloseSourceDocId() {
        return closeSourceDocId;
    }

    public LocalDate getCloseDispositionDate() {
        return closeDispositionDate;
    }

    public int getCloseDispositionDays() {
        return closeDispositionDays;
    }

    public List<String> getCloseHistoryDisposition() {
        return closeHistoryDisposition;
    }

    public List<String> getCloseHistoryChangedBy() {
        return closeHistoryChangedBy;
    }

    public List<String> getCloseHistoryChangeDate() {
        return closeHistoryChangeDate;
    }

    public List<String> getCloseHistoryComments() {
        return closeHistoryComments;
    }

    public boolean isCloseAttachments() {
        return closeAttachments;
    }

    public FileAttachment getCloseOutAttachment() {
        return closeOutAttachment;
    }

    public List<FileDownload> getCloseOutDocumentList() {
        // Null until the document has been loaded or an upload has been saved.
        return closeOutDocumentList;
    }

    public List<CloseOutHistory> getCloseOutHistory() {
        return closeOutHistory;
    }

    public boolean isForMe() {
        return forMe;
    }

    public boolean isSendInfoDialogShown() {
        return sendInfoDialogShown;
    }

    public boolean isInfoSent() {
        return infoSent;
    }

    public boolean isAckShown() {
        return ackShown;
    }

    // 0 until one of the show*Dialog methods has run.
    public int getActionTaken() {
        return actionTaken;
    }

    public boolean isAan() {
        return aan;
    }

    public LocalDate getReqItemSubmitDate() {
        return reqItemSubmitDate;
    }

    public LocalDate getMaterialReqSubmitDate() {
        return materialReqSubmitDate;
    }

    public LocalDate getMaterialReqFabDate() {
        return materialReqFabDate;
    }

    public LocalDate getReqItemReceiveDate() {
        return reqItemReceiveDate;
    }

    public LocalDate getReqItemFirstSubmitDate() {
        return reqItemFirstSubmitDate;
    }

    public String getExpItemDocId() {
        return expItemDocId;
    }

    public int getReqItemRevision() {
        return reqItemRevision;
    }

    public boolean isShowCancelAll() {
        return showCancelAll;
    }

    public String getCsiStandard() {
        return csiStandard;
    }
    
    public boolean isNeedReview() {
        return needReview;
    }
    
    public String getNeedReviewStatus() {
        return needReviewStatus;
    }

    public boolean isInternalReviewPending() {
        return internalReviewPending;
    }

    public boolean isExternalReviewed() {
        return externalReviewed;
    }

    public String getExternalReviewedBy() {
        return externalReviewedBy;
    }
    
    public String getExternalReviewedByCompany() {
        return externalReviewedByCompany;
    }
    
    public LocalDate getExternalReviewedOn() {
        return externalReviewedOn;
    }
    
    public String getExternalReviewComment() {
        return externalReviewComment;
    }
    
    public List<FileDownload> getExternalReviewAttachmentList() {
        return externalReviewAttachmentList;
    }

    public String getTransRefNo() {
        return transRefNo;
    }

    public int getTransRevision() {
        return transRevision;
    }
    
    public NotesColor getDeliveryDateColor() {
        return deliveryDateColor;
    }
    
    public boolean isCloseOutRole() {
        return closeOutRole;
    }
    
    public boolean isAdministratorRole() {
        return administratorRole;
    }

    // Set in doInitialize; getNextReqItemNo pads to it and doSaveValidation requires exactly this
    // length.
    public int getReqItemNoDigits() {
        return reqItemNoDigits;
    }

    // True when the user has the close-out or administrator role, as set in doInitialize.
    public boolean isShowCloseOutTab() {
        return showCloseOutTab;
    }

    public String getComments() {
        return comments;
    }

    public String getPackageDocId() {
        return packageDocId;
    }

    // A number set here is re-padded on the next save, and is replaced when the expediting item is
    // assigned again.
    public void setReqItemNo(String reqItemNo) {
        this.reqItemNo = reqItemNo;
    }

    public void setExpItemDesc(String expItemDesc) {
        this.expItemDesc = expItemDesc;
    }

    public void setExpItemSubDesc(String expItemSubDesc) {
        this.expItemSubDesc = expItemSubDesc;
    }

    // Types not starting with S clear the lead-time flag, reference and revision on the next save;
    // type belongs to the ChildParent group, so a change also updates dependents and the
    // expediting item after saving.
    public void setType(String type) {
        this.type = type;
    }

    public void setExpItemType(String expItemType) {
        this.expItemType = expItemType;
    }

    public void setDrawingArticleNo(String drawingArticleNo) {
        this.drawingArticleNo = drawingArticleNo;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAffectsLeadTime(boolean affectsLeadTime) {
        this.affectsLeadTime = affectsLeadTime;
    }

    public void setAttachmentsPresent(boolean attachmentsPresent) {
        this.attachmentsPresent = attachmentsPresent;
    }

    public void setSpecDescription(String specDescription) {
        this.specDescription = specDescription;
    }

    public void setAcknowledged(String acknowledged) {
        this.acknowledged = acknowledged;
    }

    // updateReqItem rewrites the stored item from the transaction items on each submit, so this
    // value lasts only until the next recalculation.
    public void setReqItemStatus(String reqItemStatus) {
        this.reqItemStatus = reqItemStatus;
    }

    public void setTransactionAction(String transactionAction) {
        this.transactionAction = transactionAction;
    }

    public void setTransactionDate(LocalDate transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionComment(String transactionComment) {
        this.transactionComment = transactionComment;
    }

    public void setTransactionDocId(String transactionDocId) {
        this.transactionDocId = transactionDocId;
    }

    public void setTransactionAnnotation(String transactionAnnotation) {
        this.transactionAnnotation = transactionAnnotation;
    }

    public void setTransItems(int transItems) {
        this.transItems = transItems;
    }

    public void setReqItemAnnotation(String reqItemAnnotation) {
        this.reqItemAnnotation = reqItemAnnotation;
    }

    // Only the in-memory display text changes; the next load recomputes it through calcStatus.
    public void setStatus(String status) {
        this.status = status;
    }

    public void setApprovalActionShown(boolean approvalActionShown) {
        this.approvalActionShown = approvalActionShown;
    }

    public void setSendInfoShown(boolean sendInfoShown) {
        this.sendInfoShown = sendInfoShown;
    }

    public void setExpVendorName(String expVendorName) {
        this.expVendorName = expVendorName;
    }

    public void setOrgDocId(String orgDocId) {
        this.orgDocId = orgDocId;
    }

    public void setTransmitToType(String transmitToType) {
        this.transmitToType = transmitToType;
    }

    public void setTransmitTo(String transmitTo) {
        this.transmitTo = transmitTo;
    }

    public void setTransmitDocId(String transmitDocId) {
        this.transmitDocId = transmitDocId;
    }

    public void setTransmitToDocId(String transmitToDocId) {
        this.transmitToDocId = transmitToDocId;
    }

    public void setSubmitTo(String submitTo) {
        this.submitTo = submitTo;
    }

    public void setSubmitToDocId(String submitToDocId) {
        this.submitToDocId = submitToDocId;
    }

    public void setCloseOutComments(String closeOutComments) {
        this.closeOutComments = closeOutComments;
    }

    public void setCloseCoverOption(CloseOutCoverOption closeCoverOption) {
        this.closeCoverOption = closeCoverOption;
    }

    public void setCloseDisposition(String closeDisposition) {
        this.closeDisposition = closeDisposition;
    }

    // Source-dependent fields are not refreshed here: they change when updateCloseOutSourceType is
    // called or when the next save sees the changed closeOutSource group.
    public void setCloseOutSource(CloseOutSourceType closeOutSource) {
        this.closeOutSource = closeOutSource;
    }

    public void setCloseOutCompany(String closeOutCompany) {
        this.closeOutCompany = closeOutCompany;
    }

    public void setCloseOutContractNo(String closeOutContractNo) {
        this.closeOutContractNo = closeOutContractNo;
    }

    public void setContractDocId(String contractDocId) {
        this.contractDocId = contractDocId;
    }

    public void setCloseOutAddress(String closeOutAddress) {
        this.closeOutAddress = closeOutAddress;
    }

    public void setCloseOutCity(String closeOutCity) {
        this.closeOutCity = closeOutCity;
    }

    public void setCloseOutState(String closeOutState) {
        this.closeOutState = closeOutState;
    }

    public void setCloseOutZip(String closeOutZip) {
        this.closeOutZip = closeOutZip;
    }

    public void setCloseOutLocation(String closeOutLocation) {
        this.closeOutLocation = closeOutLocation;
    }

    public void setCloseOutPhone(String closeOutPhone) {
        this.closeOutPhone = closeOutPhone;
    }

    public void setCloseOutFax(String closeOutFax) {
        this.closeOutFax = closeOutFax;
    }

    public void setCloseOutContact(String closeOutContact) {
        this.closeOutContact = closeOutContact;
    }

    public void setCloseSourceContactDocId(String closeSourceContactDocId) {
        this.closeSourceContactDocId = closeSourceContactDocId;
    }

    // Only the stored email changes; closeOutEmailLink keeps its old value until the next load.
    public void setCloseOutEmail(String closeOutEmail) {
        this.closeOutEmail = closeOutEmail;
    }

    public void setCloseOutEmailLink(String closeOutEmailLink) {
        this.closeOutEmailLink = closeOutEmailLink;
    }

    // Belongs to the closeOutSource group, so a change makes the next save reload company and
    // contact data for organization sources.
    public void setCloseSourceDocId(String closeSourceDocId) {
        this.closeSourceDocId = closeSourceDocId;
    }

    public void setCloseDispositionDate(LocalDate closeDispositionDate) {
        this.closeDispositionDate = closeDispositionDate;
    }

    public void setCloseDispositionDays(int closeDispositionDays) {
        this.closeDispositionDays = closeDispositionDays;
    }

    public void setCloseHistoryDisposition(List<String> closeHistoryDisposition) {
        this.closeHistoryDisposition = closeHistoryDisposition;
    }

    public void setCloseHistoryChangedBy(List<String> closeHistoryChangedBy) {
        this.closeHistoryChangedBy = closeHistoryChangedBy;
    }

    public void setCloseHistoryChangeDate(List<String> closeHistoryChangeDate) {
        this.closeHistoryChangeDate = closeHistoryChangeDate;
    }

    public void setCloseHistoryComments(List<String> closeHistoryComments) {
        this.closeHistoryComments = closeHistoryComments;
    }

    public void setCloseAttachments(boolean closeAttachments) {
        this.closeAttachments = closeAttachments;
    }

    // A file set here is checked for PDF, uploaded and marks the close-out complete on the next
    // save.
    public void setCloseOutAttachment(FileAttachment closeOutAttachment) {
        this.closeOutAttachment = closeOutAttachment;
    }

    public void setCloseOutDocumentList(List<FileDownload> closeOutDocumentList) {
        this.closeOutDocumentList = closeOutDocumentList;
    }

    public void setCloseOutHistory(List<CloseOutHistory> closeOutHistory) {
        this.closeOutHistory = closeOutHistory;
    }

    public void setForMe(boolean forMe) {
        this.forMe = forMe;
    }

    public void setInfoSent(boolean infoSent) {
        this.infoSent = infoSent;
    }

    public void setAckShown(boolean ackShown) {
        this.ackShown = ackShown;
    }

    // Use one of the ACTION_ constants; any other value makes submit create a Received item and
    // the label methods show no text.
    public void setActionTaken(int actionTaken) {
        this.actionTaken = actionTaken;
    }

    // Read by submit only when actionTaken is ACTION_APPROVE.
    public void setAan(boolean aan) {
        this.aan = aan;
    }

    public void setReqItemSubmitDate(LocalDate reqItemSubmitDate) {
        this.reqItemSubmitDate = reqItemSubmitDate;
    }
    
    public void setReqItemApprovalDate(LocalDate reqItemApprovalDate) {
        this.reqItemApprovalDate = reqItemApprovalDate;
    }

    public void setMaterialReqSubmitDate(LocalDate materialReqSubmitDate) {
        this.materialReqSubmitDate = materialReqSubmitDate;
    }

    public void setMaterialReqFabDate(LocalDate materialReqFabDate) {
        this.materialReqFabDate = materialReqFabDate;
    }

    public void setReqItemReceiveDate(LocalDate reqItemReceiveDate) {
        this.reqItemReceiveDate = reqItemReceiveDate;
    }

    public void setReqItemFirstSubmitDate(LocalDate reqItemFirstSubmitDate) {
        this.reqItemFirstSubmitDate = reqItemFirstSubmitDate;
    }

    public void setExpItemDocId(String expItemDocId) {
        this.expItemDocId = expItemDocId;
    }

    public void setReqItemSubmitDays(int reqItemSubmitDays) {
        this.reqItemSubmitDays = reqItemSubmitDays;
    }

    public void setReqItemRevision(int reqItemRevision) {
        this.reqItemRevision = reqItemRevision;
    }

    public void setShowCancelAll(boolean showCancelAll) {
        this.showCancelAll = showCancelAll;
    }

    public void setCsiStandard(String csiStandard) {
        this.csiStandard = csiStandard;
    }
    
    public void setNeedReview(boolean needReview) {
        this.needReview = needReview;
    }
    
    public void setNeedReviewStatus(String needReviewStatus) {
        this.needReviewStatus = needReviewStatus;
    }

    public void setInternalReviewPending(boolean internalReviewPending) {
        this.internalReviewPending = internalReviewPending;
    }

    public void setExternalReviewed(boolean externalReviewed) {
        this.externalReviewed = externalReviewed;
    }

    public void setExternalReviewedBy(String externalReviewedBy) {
        this.externalReviewedBy = externalReviewedBy;
    }
    
    public void setExternalReviewedByCompany(String externalReviewedByCompany) {
        this.externalReviewedByCompany = externalReviewedByCompany;
    }

    public void setExternalReviewedOn(LocalDate externalReviewedOn) {
        this.externalReviewedOn = externalReviewedOn;
    }

    public void setExternalReviewComment(String externalReviewComment) {
        this.externalReviewComment = externalReviewComment;
    }

    public void setExternalReviewAttachmentList(List<FileDownload> externalReviewAttachmentList) {
        this.externalReviewAttachmentList = externalReviewAttachmentList;
    }

    public void setTransRefNo(String transRefNo) {
        this.transRefNo = transRefNo;
    }

    public void setTransRevision(int transRevision) {
        this.transRevision = transRevision;
    }

    public void setDeliveryDateColor(NotesColor deliveryDateColor) {
        this.deliveryDateColor = deliveryDateColor;
    }
    
    public void setCloseOutRole(boolean closeOutRole) {
        this.closeOutRole = closeOutRole;
    }
    
    public void setAdministratorRole(boolean administratorRole) {
        this.administratorRole = administratorRole;
    }

    // Changing the digit count affects numbering, padding and validation from the next save on,
    // and is reset by doInitialize.
    public void setReqItemNoDigits(int reqItemNoDigits) {
        this.reqItemNoDigits = reqItemNoDigits;
    }

    public void setShowCloseOutTab(boolean showCloseOutTab) {
        this.showCloseOutTab = showCloseOutTab;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setPackageDocId(String packageDocId) {
        this.packageDocId = packageDocId;
    }

    @Override
    public String getDivision() {
        // Division as last computed by querySaveDocument from section and csiStandard.
        return this.division;
    }

    @Override
    public void setDivision(String division) {
        this.division = division;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String getSectionNo() {
        return sectionNo;
    }

    @Override
    public void setSectionNo(String sectionNo) {
        this.sectionNo = sectionNo;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getTransactionAction() {
        return transactionAction;
    }

    @Override
    public String getReqItemAnnotation() {
        return reqItemAnnotation;
    }

    @Override
    public StatusShort getStatusShort() {
        return statusShort;
    }

    @Override
    public void setStatusShort(StatusShort statusShort) {
        this.statusShort = statusShort;
    }

    @Override
    public String getTransmitTo() {
        return this.transmitTo;
    }

    @Override
    public String getSubmitTo() {
        return this.submitTo;
    }

    @Override
    public LocalDate getReqItemApprovalDate() {
        return this.reqItemApprovalDate;
    }

    @Override
    public int getReqItemSubmitDays() {
        return this.reqItemSubmitDays;
    }

    @Override
    public boolean isCriticalItem() {
        return this.criticalItem;
    }

    @Override
    public void setCriticalItem(boolean criticalItem) {
        this.criticalItem = criticalItem;
    }

    @Override
    public String getStatusScheduleIcon() {
        return this.statusScheduleIcon;
    }

    @Override
    public void setStatusScheduleIcon(String statusScheduleIcon) {
        this.statusScheduleIcon = statusScheduleIcon;
    }

    @Override
    public String getStatusCriticalIcon() {
        return this.statusCriticalIcon;
    }

    @Override
    public void setStatusCriticalIcon(String statusCriticalIcon) {
        this.statusCriticalIcon = statusCriticalIcon;
    }

    @Override
    public String getStatusApprovalIcon() {
        return this.statusApprovalIcon;
    }

    @Override
    public void setStatusApprovalIcon(String statusApprovalIcon) {
        this.statusApprovalIcon = statusApprovalIcon;
    }

    @Override
    public String getStatusIcon() {
        return this.statusIcon;
    }

    @Override
    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }

    @Override
    public NotesColor getReturnDateColor() {
        return this.returnDateColor;
    }

    @Override
    public void setReturnDateColor(NotesColor returnDateColor) {
        this.returnDateColor = returnDateColor;
    }

    @Override
    public NotesColor getSubmitDateColor() {
        return this.submitDateColor;
    }

    @Override
    public void setSubmitDateColor(NotesColor submitDateColor) {
        this.submitDateColor = submitDateColor;
    }

    @Override
    public NotesColor getFabDateColor() {
        return this.fabDateColor;
    }

    @Override
    public void setFabDateColor(NotesColor fabDateColor) {
        this.fabDateColor = fabDateColor;
    }

    @Override
    public NotesColor getApprovalDateColor() {
        return this.approvalDateColor;
    }

    @Override
    public void setApprovalDateColor(NotesColor approvalDateColor) {
        this.approvalDateColor = approvalDateColor;
    }
    
    // Reports whether assignExpeditingItem has run on this bean since it was created; the flag is
    // transient and is not kept when the bean is serialized.
    private boolean isExpItemAssigned() {
        return expItemAssigned;
    }

    private void setExpItemAssigned(boolean expItemAssigned) {
        this.expItemAssigned = expItemAssigned;
    }
}
