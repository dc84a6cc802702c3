/*
 * Maps one transaction record in the expediting transactions database to a Java object, binding
 * each annotated field to a named document item through converters for Y/N flags, zero-as-blank
 * integers, enums and date-only values. A new record is filled by the static create factory from a
 * RequiredItem, or by createDocument, which tries a RequiredItem from the parent context first and
 * falls back to a Transmittal. When a record loads, doLoadDocument derives display-only state: the
 * action label, the short sent date, the attachment list and the section number. At save time,
 * querySaveDocument clears the revision for most types, doSaveNewDocument seeds default items on
 * new documents, and doSaveDocument uploads any pending attachment. getTransactionLog lists every
 * record filed under one required item.
 */
package net.pribeno.endeavour60.forms;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.annotations.UsesRoutineContext;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.UserReadOnly;
import net.pribeno.endeavour60.forms.expediting.ExpeditingDocument;
import net.pribeno.endeavour60.forms.expediting.StatusShort;
import net.pribeno.endeavour60.forms.expediting.TransItemType;
import net.pribeno.endeavour60.lsroutines.expediting.ExpeditingRoutines;
import net.pribeno.endeavour60.lsroutines.expediting.NotesColor;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.persistence.IntegerZeroAsBlankConverter;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.expeddb.Transactions;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@UsesRoutineContext
@UsesMenuAccess(editKeyList = MenuAccessKey.Expediting_Edit)
@FormInfo(formName = TransItem.FORM_TRANSITEM, dbKey = DbKey.EXTRANS, view = @ViewInfo(viewClass = Transactions.class))
public class TransItem extends ExpeditingDocument implements Comparable<TransItem> {
	private static final long serialVersionUID = 1L;
	
	@Column("MaterialArea")
	private String area;
	
	@Column("MaterialDivision")
	private String division;
	
	@Column("MaterialSection")
	private String section;
	
	/**
	 * Persisted section number; when it is blank, doLoadDocument fills it from the leading part of
	 * the section text.
	 */
	@Column("Section")
	private String sectionNo;

	@Column("ExpItemDocID")
	@ValidDocID
	private String expItemDocId;
	
	@Column("ExpItemDesc")
	private String expItemDesc;
	
	@Column("ExpItemSubDesc")
	private String expItemSubDesc;
	
	@Column("ExpItemType")
	private String expItemType;
	
	@Column("ExpVendorName")
	private String expItemVendorName;
	
	@Column("OrgDocID")
	@ValidDocID
	private String orgDocId;
	
	@Column("TransmittalDocID")
	@ValidDocID
	private String transmittalDocId;
	
	@Column("TransmitToDocID")
	@ValidDocID
	private String transmitToDocId;
	
	@Column("TransmitTo")
	private String transmitTo;
	
	@Column("TransmitNo")
	private String transmitNo;
	
	/**
	 * Marked user-read-only. createFromTransmittal sets it to the next transaction number for the
	 * transmittal, and createFromRequiredItem clears it to an empty string.
	 */
	@Column("TransItemNo")
	@UserReadOnly	
	private String transItemNo;
	
	@Column("TransRefNo")
	private String transRefNo;
	
	@Column
	@DateOnly
	private Date transmitDate;
	
	@Column
	private String contractNo;
	
	@Column("TransmitToType")
	private String transmitToType;
	
	@Column("TransmitDocID")
	@ValidDocID
	private String transmitDocId;
	
	/**
	 * A value of 0 is stored as a blank item; querySaveDocument forces it to 0 for most types.
	 */
	@Column("TransRevision")
	@Convert(IntegerZeroAsBlankConverter.class)
	private int transRevision;
	
	@Column("SubmitTo")
	private String submitTo;
	
	@Column("SubmitToDocID")
	@ValidDocID
	private String submitToDocId;
	
	@Column("ReqItemDocID")
	@ValidDocID
	private String reqItemDocId;
	
	@Column("ReqItemDesc")
	private String reqItemDesc;
	
	@Column("ReqItemNo")
	private String reqItemNo;
	
	@Column("ReqItemType")
	private String reqItemType;
	
	@Column("ReqItemArticleNo")
	@UserReadOnly	
	private String reqItemArticleNo;
	
	/**
	 * Stored in the document as a Y/N value rather than a boolean.
	 */
	@Column("CriticalItem")
	@Convert(BooleanYNConverter.class)
	private boolean criticalItem;
	
	/**
	 * Drives the action label on load, the defaults written for new documents, and which recipient
	 * createFromRequiredItem picks.
	 */
	@Column("TransItemType")
	@Convert(EnumConverter.class)
	private TransItemType type;
	
	/**
	 * Has no column, so it is never persisted; doLoadDocument rebuilds it on every load.
	 */
	private String action;
	
	@Column("TransItemDesc")
	private String description;
	
	@Column("TransItemSentDate")
	@DateOnly
	@Convert(DocumentDateOnlyConverter.class)
	private Date dateSent;
	/**
	 * Not persisted; doLoadDocument formats it from dateSent using the short date format.
	 */
	private String dateSentShort;
	
	@Column("TransItemAnnotation")
	private String annotation;
	
	@Column("TransItemCopies")
	@Convert(IntegerZeroAsBlankConverter.class)
	private int copies;
	
	/**
	 * Neither attachment field is a column. The list is read from the ProvidedAttachments item,
	 * and attachment holds a pending upload that doSaveDocument consumes.
	 */
	private List<FileDownload> attachmentFilesList;
	private FileAttachment attachment;
	
	@Column("TransItemStatus")
	@UserReadOnly	
	private String transItemStatus;
	
	@Column("StatusShort")
	@Convert(EnumConverter.class)
	private StatusShort statusShort;
	
	@Column("OldTransItemStatus")
	private String oldTransItemStatus;
	
	@Column("MaterialReqSubmitDate")
	@DateOnly
	@Convert(DocumentDateOnlyConverter.class)
	private Date materialReqSubmitDate;
	
	@Column("MaterialReqFabDate")
	@DateOnly
	@Convert(DocumentDateOnlyConverter.class)
	private Date materialReqFabDate;
	
	@Column
	@DateOnly
	@Convert(DocumentDateOnlyConverter.class)
	private Date returnDate;
	
	@Column
	private String comments;
	
	@Column("TransItems")
	private int transItems;
	
	@Column("StatusApprovalIcon")
	private String statusApprovalIcon;
	
	@Column("StatusIcon")
	private String statusIcon;
	
	@Column("TransItemReqReturnDate")
	@DateOnly
	@Convert(DocumentDateOnlyConverter.class)
	private Date reqReturnDate;
	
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
	 * Not persisted. A new document saved while this is false gets an OldForm item written.
	 */
	private boolean submitted;
	/**
	 * Not persisted; doLoadDocument sets it to whether ProvidedAttachments returned any files.
	 */
	private boolean attached;
	
	/**
	 * Form name referenced by the FormInfo annotation on this class.
	 */
	public static final String FORM_TRANSITEM = "TransItem";
	
	/**
	 * Reads the categorized view (TransItemsForReqItemDocID) under the category equal to the given
	 * required-item doc ID and loads each entry by its universal ID. An empty ID returns an empty
	 * list without touching the view.
	 */
	public static List<TransItem> getTransactionLog(String reqItemDocId) {
		var itemList = new ArrayList<TransItem>();
		if (EndeavourStrings.isEmpty(reqItemDocId))
			return itemList;
		try {
			var view = DbKey.EXTRANS.getView("(TransItemsForReqItemDocID)");
			var viewNav = view.createViewNavFromCategory(reqItemDocId);
			viewNav.setCacheGuidance(400);
			for (var viewEntry : viewNav) {
				var unid = viewEntry.getUniversalID();
				var transItem = CMSDocument.get(unid, TransItem.class).get();
				itemList.add(transItem);
			}
		}
		catch (Exception e) {
			EndeavourUtil.logException(e);
			itemList = new ArrayList<>();
		}
		// The result is returned in the reverse of the view's order within the category.
		Collections.reverse(itemList);
		return itemList;
	}
	
	/**
	 * Used for new records, which createDocument or create then populate.
	 */
	public TransItem() {
	}
	
	/**
	 * Wraps an existing stored document.
	 */
	public TransItem(Document document) {
		super(document);
	}
	
	/**
	 * Copies location, expediting-item and required-item fields from reqItem and stamps the sent
	 * date with the current time. The recipient is the current user's company, not a value taken
	 * from reqItem. The transaction number, status and transmittal link are left unset.
	 */
	public static TransItem create(RequiredItem reqItem, TransItemType itemType) {
		var item = new TransItem();
		item.setProjectNo(reqItem.getProjectNo());
		item.setArea(reqItem.getArea());
		item.setDivision(reqItem.getDivision());
		item.setSection(reqItem.getSection());
		item.setExpItemDocId(reqItem.getExpItemDocId());
		item.setExpItemDesc(reqItem.getExpItemDesc());
		item.setExpItemSubDesc(reqItem.getExpItemSubDesc());
		item.setExpItemType(reqItem.getExpItemType());
		item.setExpItemVendorName(reqItem.getExpVendorName());
		var userInfo = UserInfo.getUserInfo();
		item.setTransmitTo(userInfo.getCompanyName());
		item.setTransmitToDocId(userInfo.getCompanyDocId());
		item.setReqItemDocId(reqItem.getDocId());
		item.setReqItemDesc(reqItem.getDescription());
		item.setReqItemNo(reqItem.getReqItemNo());
		item.setType(itemType);
		item.setDateSent(new Date());
		return item;
	}
	
	@Override
	protected void doInitialize() {
	}

	/**
	 * Approval records display as "Transmitted"; every other type displays its item value, and a
	 * null type displays an empty string.
	 */
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		if(TransItemType.Approval.equals(type))
			action = "Transmitted";
		else
			action = type == null ? "" : type.getItemValue();
		var dateSent = this.dateSent;
		// A record without a stored sent date shows its creation time instead, so dateSentShort
		// always has a date to format.
		if (dateSent == null) {
			this.dateSent = doc.getCreated().toJavaDate();
		}
		dateSentShort = EndeavourDates.formatDate(this.dateSent, EndeavourDates.getShortDateFormat());
		// Files come from the ProvidedAttachments item; a null or empty result leaves attached
		// false.
		var files = FileDownload.getFiles(doc, "ProvidedAttachments");
		if (files != null && !files.isEmpty())
			attached = true;
		else
			attached = false;
		attachmentFilesList = files;
		// Derive the section number from the "<no> - <name>" section text
		var sectionNo = this.sectionNo;
		if (EndeavourStrings.isEmpty(sectionNo)) {
			// For example, the section text "03 - Concrete" has " - " at index 2, which gives
			// sectionNo "03". Text without the separator, or a null section, leaves sectionNo
			// blank.
			var pos = section == null ? -1 : section.indexOf(" - ");
			if (pos >= 0) {
				this.sectionNo = section.substring(0, pos);
			}
		}
	}

	/**
	 * Matches the dbKey declared in the FormInfo annotation, so records are always read from and
	 * written to the transactions database.
	 */
	@Override
	public @Nullable DbKey getDocumentDbKey() {
		return DbKey.EXTRANS;
	}
	
	/**
	 * Seeds defaults for a new document. Records of type Other take their own description as
	 * ExpItemDesc and the label "Other" as MaterialSection. All other types take the expediting
	 * item's description and an empty section.
	 */
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		if (!EndeavourDominoUtil.hasItem(doc, "ExtItemDesc")) {
			doc.put("ExpItemDesc", getType() == TransItemType.Other ? getDescription() : getExpItemDesc());
		}
		// Writes MaterialSection only when the document lacks that item, so an existing value is
		// kept.
		if (!EndeavourDominoUtil.hasItem(doc, "MaterialSection")) {
			doc.put("MaterialSection", getType() == TransItemType.Other ? "Other" : "");
		}
		// The OldForm item is written only for records not flagged as submitted; setSubmitted must
		// therefore be called before the save to suppress it.
		if (!submitted) {
			doc.replaceItemValue("OldForm", "TransItem");
		}
	}
	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// The list is re-read only when an upload actually happened, so it then includes the newly
		// stored file and otherwise keeps the value from load.
		var uploaded = CMSDocumentUtil.uploadFile(doc, "ProvidedAttachments", attachment);
		if (uploaded) {
			attachmentFilesList = FileDownload.getFiles(doc, "ProvidedAttachments");
		}
	}
	
	/**
	 * Orders records by sent date, oldest first. For example, a record sent on day 1 compared with
	 * one sent on day 5 gives a negative result. An argument with no sent date always gives -1, so
	 * this record sorts before it.
	 */
	@Override
	public int compareTo(TransItem transItem) {
		var dateSent = transItem.dateSent;
		if (dateSent == null)
			return -1;
		return this.dateSent.compareTo(dateSent);
	}
	
	/**
	 * Transaction records carry no schedule or critical icon: both getters return an empty string
	 * and both setters discard their value.
	 */
	@Override
	public String getStatusScheduleIcon() {
		return "";
	}
	
	@Override
	public void setStatusScheduleIcon(String statusScheduleIcon) {
	}
	
	@Override
	public String getStatusCriticalIcon() {
		return "";
	}
	
	@Override
	public void setStatusCriticalIcon(String statusCriticalIcon) {
	}
	
	public String getTransmittalDocId() {
		return transmittalDocId;
	}
	
	/**
	 * Looks for a RequiredItem in the parent context first, and treats a failed lookup the same as
	 * an absent one.
	 */
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		RequiredItem reqItem;
		try {
			reqItem = contextDocumentList.getFirstDocument(RequiredItem.class);
		}
		catch (Exception e) {
			// TODO this is nasty, we should really be able to decide which one to use
			reqItem = null;
		}
		if (reqItem != null) {
			try {
				createFromRequiredItem(reqItem, contextDocumentList);
				return;
			}
			catch (CMSDocumentException e) {
				EndeavourUtil.logException(e);
				throw new RuntimeException(e);
			}
		}
		// Reached only when no RequiredItem was found; having neither a RequiredItem nor a
		// Transmittal is an error.
		var transmittal = contextDocumentList.getFirstDocument(Transmittal.class);
		if (transmittal == null) {
			throw new IllegalStateException("Unable to find parent Required Item or Transmittal");
		}
		createFromTransmittal(transmittal);
	}
	
	/**
	 * Builds a free-standing item of type Other with status "Sent", copying the transmittal's
	 * number, recipient, transmit date and project. The next transaction number is allocated
	 * against the transmittal's doc ID, and the record date and author are set from the current
	 * time and user.
	 */
	private void createFromTransmittal(Transmittal transmittal) {
		setType(TransItemType.Other);
		setTransItemStatus("Sent");
		setTransmittalDocId(transmittal.getDocId());
		setTransmitNo(transmittal.getTransmitNo());
		setTransmitTo(transmittal.getTransmitTo());
		setDateSent(transmittal.getTransmitDate());
		setTransItemNo(ExpeditingRoutines.getNextTransactionNo(transmittal.getDocId()));
		setProjectNo(transmittal.getProjectNo());
		setDate(new Date());
		setAuthor(UserInfo.getUserInfo().getCommonName());
	}
	
	/**
	 * Location, type, description and vendor fields come from the ExpeditingItem that the EXPED
	 * database finds under the required item's expItemDocId, not from the required item itself.
	 */
	private void createFromRequiredItem(RequiredItem reqItem, ParentDocumentContext contextDocumentList) throws CMSDocumentException {
		setProjectNo(reqItem.getProjectNo());
		var expItemDocId = EndeavourUtil.assertNotEmpty(reqItem.getExpItemDocId(), this, "ExpItemDocID");
		ExpeditingItem expItem = CMSDocument.getByDocId(expItemDocId, DbKey.EXPED, ExpeditingItem.class);
		setArea(expItem.getArea());
		setDivision(expItem.getDivision());
		setSection(expItem.getSection());
		setExpItemDocId(expItemDocId);
		setExpItemType(expItem.getType());
		setExpItemDesc(expItem.getDescription());
		setExpItemVendorName(expItem.getVendor());
		setOrgDocId(expItem.getVendorDocId());
		setReqItemDocId(reqItem.getDocId());
		setReqItemNo(reqItem.getReqItemNo());
		setReqItemDesc(reqItem.getDescription());
		setReqItemArticleNo(reqItem.getDrawingArticleNo());
		// The type must already be set: switching on a null enum throws NullPointerException
		// before any recipient is chosen.
		switch (type) {
			case Received:
			case Accepted:
			case Refused:
			case Incomplete:
			case Returned:
			case Complete:
				// For these vendor-side outcomes, the recipient is the vendor recorded on the
				// required item.
				setTransmitTo(reqItem.getExpVendorName());
				setTransmitToDocId(reqItem.getOrgDocId());
				break;
			case Submitted:
				// Unless the required item reports isShowCancelAll, an Organization must be
				// present in the parent context. Without one, requireNonNull throws with the
				// message "submitTo".
				if (!reqItem.isShowCancelAll()) {
					var submitTo = Objects.requireNonNull(contextDocumentList.getFirstDocument(Organization.class), "submitTo");
					setSubmitTo(submitTo.getOrganizationName());
					setSubmitToDocId(submitTo.getDocId());
					setTransmitTo(submitTo.getOrganizationName());
					setTransmitToDocId(submitTo.getDocId());
				}
				// Fall back to the project's architect
				if (EndeavourStrings.isEmpty(getTransmitTo())) {
					// The architect is read from the ProjectProfile in the PROJECT database, found
					// under the required item's project doc ID, and fills both the submit-to and
					// transmit-to fields.
					var projectDocId = EndeavourUtil.assertNotEmpty(reqItem.getProjectDocId(), ExpeditingRoutines.class, "ProjectDocID");
					ProjectProfile project = CMSDocument.getByDocId(projectDocId, DbKey.PROJECT, ProjectProfile.class);
					setSubmitTo(project.getArchitectCompany());
					setSubmitToDocId(project.getArchitectDocId());
					setTransmitTo(project.getArchitectCompany());
					setTransmitToDocId(project.getArchitectDocId());
				}
				break;
				
			default:
				// Any other type takes its recipient from the required item's own transmit-to
				// fields.
				setTransmitTo(reqItem.getTransmitTo());
				setTransmitToDocId(reqItem.getTransmitDocId());
				break;
		}
		setDateSent(new Date());
		// Status starts as the type's item value. The transmittal link, numbers, description,
		// copies and annotation are cleared, so the record starts with no transmittal attached.
		setTransItemStatus(getType().getItemValue());
		setTransmittalDocId("");
		setTransmitNo("");
		setTransItemNo("");
		setDescription("");
		setCopies(0);
		setAnnotation("");
	}
	
	@Override
	public boolean isComputeWithForm() {
		return true;
	}

	/**
	 * Builds reader access from the project number, so access follows the record's project.
	 */
	@Override
	protected @Hidden CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.readers(getProjectNo());
	}
	
	/**
	 * A null type also zeroes the revision. For example, a type whose item value begins with "R"
	 * is saved with revision 0 whatever was entered, while one beginning with "A" keeps its value.
	 */
	@Override
	protected boolean querySaveDocument() {
		// Only types whose value starts with "A" keep a revision
		if (type == null || !type.getItemValue().startsWith("A")) {
			setTransRevision(0);
		}
		return true;
	}
	
	/**
	 * Reports the expediting item's type, not the transaction type held in the type field.
	 */
	@Override
	public @Nullable String getItemType() {
		return getExpItemType();
	}
	
	/**
	 * Never returns null. A blank transmittal doc ID, or an ID with no match in the transactions
	 * database, yields a new empty Transmittal. The lookup queries documents directly with the
	 * view proxy turned off.
	 */
	public Transmittal getTransmittal() {
		String transmittalDocId = getTransmittalDocId();
		if (transmittalDocId == null || transmittalDocId.isEmpty())
			return new Transmittal();
		var transmittal = CMSDocument.find(Transmittal.class)
			.dbKey(DbKey.EXTRANS)
			.docId(transmittalDocId)
			.useViewProxy(false)
			.execute()
			.findFirst()
			.orElse(new Transmittal());
		return transmittal;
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
	public String getDivision() {
		return division;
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
	/**
	 * After a load, this may hold a value derived from the section text rather than a stored one.
	 */
	@Override
	public String getSectionNo() {
		return sectionNo;
	}
	@Override
	public void setSectionNo(String sectionNo) {
		this.sectionNo = sectionNo;
	}
	public String getExpItemDocId() {
		return expItemDocId;
	}
	public void setExpItemDocId(String expItemDocId) {
		this.expItemDocId = expItemDocId;
	}
	public String getExpItemDesc() {
		return expItemDesc;
	}
	public void setExpItemDesc(String expItemDesc) {
		this.expItemDesc = expItemDesc;
	}
	public String getExpItemSubDesc() {
		return expItemSubDesc;
	}
	public void setExpItemSubDesc(String expItemSubDesc) {
		this.expItemSubDesc = expItemSubDesc;
	}
	public String getExpItemType() {
		return expItemType;
	}
	public void setExpItemType(String expItemType) {
		this.expItemType = expItemType;
	}
	public String getExpItemVendorName() {
		return expItemVendorName;
	}
	public void setExpItemVendorName(String expItemVendorName) {
		this.expItemVendorName = expItemVendorName;
	}
	public String getOrgDocId() {
		return orgDocId;
	}
	public void setOrgDocId(String orgDocId) {
		this.orgDocId = orgDocId;
	}
	public void setTransmittalDocId(String transmittalDocId) {
		this.transmittalDocId = transmittalDocId;
	}
	public String getTransmitToDocId() {
		return transmitToDocId;
	}
	public void setTransmitToDocId(String transmitToDocId) {
		this.transmitToDocId = transmitToDocId;
	}
	@Override
	public String getTransmitTo() {
		return transmitTo;
	}
	public void setTransmitTo(String transmitTo) {
		this.transmitTo = transmitTo;
	}
	public String getTransmitNo() {
		return transmitNo;
	}
	public void setTransmitNo(String transmitNo) {
		this.transmitNo = transmitNo;
	}
	public String getTransItemNo() {
		return transItemNo;
	}
	public void setTransItemNo(String transItemNo) {
		this.transItemNo = transItemNo;
	}
	public String getTransRefNo() {
		return transRefNo;
	}
	public void setTransRefNo(String transRefNo) {
		this.transRefNo = transRefNo;
	}
	public String getTransmitToType() {
		return transmitToType;
	}
	public void setTransmitToType(String transmitToType) {
		this.transmitToType = transmitToType;
	}
	public String getTransmitDocId() {
		return transmitDocId;
	}
	public void setTransmitDocId(String transmitDocId) {
		this.transmitDocId = transmitDocId;
	}
	public int getTransRevision() {
		return transRevision;
	}
	public void setTransRevision(int transRevision) {
		this.transRevision = transRevision;
	}
	@Override
	public String getSubmitTo() {
		return submitTo;
	}
	public void setSubmitTo(String submitTo) {
		this.submitTo = submitTo;
	}
	public String getSubmitToDocId() {
		return submitToDocId;
	}
	public void setSubmitToDocId(String submitToDocId) {
		this.submitToDocId = submitToDocId;
	}
	public String getReqItemDocId() {
		return reqItemDocId;
	}
	public void setReqItemDocId(String reqItemDocId) {
		this.reqItemDocId = reqItemDocId;
	}
	public String getReqItemDesc() {
		return reqItemDesc;
	}
	public void setReqItemDesc(String reqItemDesc) {
		this.reqItemDesc = reqItemDesc;
	}
	public String getReqItemNo() {
		return reqItemNo;
	}
	public void setReqItemNo(String reqItemNo) {
		this.reqItemNo = reqItemNo;
	}
	public String getReqItemType() {
		return reqItemType;
	}
	public void setReqItemType(String reqItemType) {
		this.reqItemType = reqItemType;
	}
	public String getReqItemArticleNo() {
		return reqItemArticleNo;
	}
	public void setReqItemArticleNo(String reqItemArticleNo) {
		this.reqItemArticleNo = reqItemArticleNo;
	}
	@Override
	public boolean isCriticalItem() {
		return criticalItem;
	}
	@Override
	public void setCriticalItem(boolean criticalItem) {
		this.criticalItem = criticalItem;
	}
	public TransItemType getType() {
		return type;
	}
	public void setType(TransItemType type) {
		this.type = type;
	}
	public String getAction() {
		return action;
	}
	/**
	 * Not persisted, and replaced on the next load with the value derived from the type.
	 */
	public void setAction(String action) {
		this.action = action;
	}
	@Override
	public String getDescription() {
		return description;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getDateSent() {
		return dateSent;
	}
	/**
	 * Stored date-only; dateSentShort is not recomputed here, only on the next load.
	 */
	public void setDateSent(Date dateSent) {
		this.dateSent = dateSent;
	}
	public String getDateSentShort() {
		return dateSentShort;
	}
	/**
	 * Not persisted; the next load overwrites it from dateSent.
	 */
	public void setDateSentShort(String dateSentShort) {
		this.dateSentShort = dateSentShort;
	}
	public String getAnnotation() {
		return annotation;
	}
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	public int getCopies() {
		return copies;
	}
	public void setCopies(int copies) {
		this.copies = copies;
	}
	public List<FileDownload> getAttachmentFilesList() {
		return attachmentFilesList;
	}
	/**
	 * Not persisted; the next load or a successful upload replaces it.
	 */
	public void setAttachmentFilesList(List<FileDownload> attachmentFilesList) {
		this.attachmentFilesList = attachmentFilesList;
	}
	public FileAttachment getAttachment() {
		return attachment;
	}
	/**
	 * Stored into ProvidedAttachments on the next save.
	 */
	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}
	public String getTransItemStatus() {
		return transItemStatus;
	}
	/**
	 * Initialised to "Sent" or to the type's item value when a record is created through
	 * createDocument.
	 */
	public void setTransItemStatus(String transItemStatus) {
		this.transItemStatus = transItemStatus;
	}
	@Override
	public StatusShort getStatusShort() {
		return statusShort;
	}
	@Override
	public void setStatusShort(StatusShort statusShort) {
		this.statusShort = statusShort;
	}
	public String getOldTransItemStatus() {
		return oldTransItemStatus;
	}
	public void setOldTransItemStatus(String oldTransItemStatus) {
		this.oldTransItemStatus = oldTransItemStatus;
	}
	public Date getMaterialReqSubmitDate() {
		return materialReqSubmitDate;
	}
	public void setMaterialReqSubmitDate(Date materialReqSubmitDate) {
		this.materialReqSubmitDate = materialReqSubmitDate;
	}
	public Date getMaterialReqFabDate() {
		return materialReqFabDate;
	}
	public void setMaterialReqFabDate(Date materialReqFabDate) {
		this.materialReqFabDate = materialReqFabDate;
	}
	public Date getReturnDate() {
		return returnDate;
	}
	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public int getTransItems() {
		return transItems;
	}
	/**
	 * Persisted under TransItems as a plain int, with no zero-as-blank conversion unlike copies
	 * and transRevision.
	 */
	public void setTransItems(int transItems) {
		this.transItems = transItems;
	}
	@Override
	public String getStatusApprovalIcon() {
		return statusApprovalIcon;
	}
	@Override
	public void setStatusApprovalIcon(String statusApprovalIcon) {
		this.statusApprovalIcon = statusApprovalIcon;
	}
	@Override
	public String getStatusIcon() {
		return statusIcon;
	}
	@Override
	public void setStatusIcon(String statusIcon) {
		this.statusIcon = statusIcon;
	}
	public Date getReqReturnDate() {
		return reqReturnDate;
	}
	public void setReqReturnDate(Date reqReturnDate) {
		this.reqReturnDate = reqReturnDate;
	}
	@Override
	public NotesColor getReturnDateColor() {
		return returnDateColor;
	}
		
	@Override
	public void setReturnDateColor(NotesColor returnDateColor) {
		this.returnDateColor = returnDateColor;
	}
	@Override
	public NotesColor getSubmitDateColor() {
		return submitDateColor;
	}
	@Override
	public void setSubmitDateColor(NotesColor submitDateColor) {
		this.submitDateColor = submitDateColor;
	}
	@Override
	public NotesColor getFabDateColor() {
		return fabDateColor;
	}
	@Override
	public void setFabDateColor(NotesColor fabDateColor) {
		this.fabDateColor = fabDateColor;
	}
	@Override
	public NotesColor getApprovalDateColor() {
		return approvalDateColor;
	}
	@Override
	public void setApprovalDateColor(NotesColor approvalDateColor) {
		this.approvalDateColor = approvalDateColor;
	}
	
	public boolean isSubmitted() {
		return submitted;
	}
	/**
	 * Must be set before saving a new document to keep the OldForm item from being written.
	 */
	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}
	public boolean isAttached() {
		return attached;
	}
	/**
	 * Not persisted; the next load recomputes it from ProvidedAttachments.
	 */
	public void setAttached(boolean attached) {
		this.attached = attached;
	}
	
}
