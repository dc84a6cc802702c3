/*
 * Maps a project-database document of form ActionItem or MeetingItem onto typed fields, with
 * annotated columns plus hand-written code in the load and save hooks for the items that need it.
 * doLoadDocument reads the status text, derives the open flag and action date, loads comments, the
 * organization picker entry and attachment lists, numbers unnumbered items and fixes the current
 * user's edit right. The save hooks set the completion date from the status, rebuild the assigned
 * organization from its stored id or name, copy meeting data, and write Status, ItemNo and the
 * picker entry. External comments, uploads and meeting links are written straight to the stored
 * document with their own save calls.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.ValidationException;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.cache.ProjectCache;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.exception.DocumentNotFoundException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.forms.enums.DominoItemValueEnum;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelect;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSelectType;
import net.pribeno.endeavour60.forms.orgdb.OrganizationSource;
import net.pribeno.endeavour60.model.SelectOption;
import net.pribeno.endeavour60.persistence.BooleanYNConverter;
import net.pribeno.endeavour60.persistence.BooleanYesNoConverter;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.persistence.EnumConverter;
import net.pribeno.endeavour60.pickers.OrgPicker;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.OrgPickerUtil;
import net.pribeno.endeavour60.references.ProjectKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.NotEmptyList;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Editing is gated by the action-item menu key, and the class is bound to both form names in the
 * project database.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.ActionItems_Edit)
@FormInfo(formName = { ActionItem.FORM_ACTION, ActionItem.FORM_MEETING }, dbKey = DbKey.PROJECT)
public class ActionItem extends CMSDocument implements OrganizationSelect {

	// Status as stored in the "Status" item; fromString compares case-insensitively and falls back
	// to OPEN for empty or unknown text, so "closed" gives CLOSED and "Done" gives OPEN.
	public enum ActionItemStatus implements DominoItemValueEnum<ActionItemStatus> {
		OPEN("Open"), CLOSED("Closed");

		private final @NonNull String storage;
		
		ActionItemStatus(final @NonNull String text){
			this.storage = text;
		}

		public static ActionItemStatus fromString(final String text) {
			if (EndeavourStrings.isEmpty(text))
				return OPEN;

			for (final ActionItemStatus formState : ActionItemStatus.values())
				if (EndeavourStrings.equalsIgnoreCase(text, formState.storage))
					return formState;

			return OPEN;
		}

		/**
		 * Value and label are the same stored text, because toString returns storage.
		 */
		public static List<SelectOption> getSelectList() {
			final List<SelectOption> resultList = new ArrayList<>();

			for (final ActionItemStatus status : ActionItemStatus.values()) {
				final SelectOption item = new SelectOption(status.toString(), status.toString());
				resultList.add(item);
			}

			return resultList;
		}
		
		/**
		 * Stored texts in declaration order, giving {"Open", "Closed"}.
		 */
		static public String[] getArray() {
			final List<String> statusList = new ArrayList<>();
			for (final ActionItemStatus status : ActionItemStatus.values())
				statusList.add(status.storage);
			
			final String[] statusNameList = new String[statusList.size()];
			return statusList.toArray(statusNameList);
		}

		@Override
		public String toString() {
			return storage;
		}
		public String getStorage() { return storage; }
		
		/**
		 * Value written to the document item by the save hooks.
		 */
		@Override
		public @NonNull String getItemValue() { return getStorage(); }

		@Override
		public @NonNull ActionItemStatus getDefault() { return OPEN; }
	}

	private static final long serialVersionUID = 1L;

	public static final String FORM_MEETING = "MeetingItem";
	public static final String FORM_ACTION = "ActionItem";

	// Not a mapped column: doLoadDocument reads it from "Status", and doSaveNewDocument and
	// doSaveDocument write it back.
	private ActionItemStatus status;

	// Zero means not yet numbered; load and save replace zero with nextItemNo().
	@Column("ItemNo")
	private int itemNo;

	@NotNull
	@Column("ItemDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate itemDate;

	@Column("MeetingDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate meetingDate;

	@Column("MeetingType")
	private String meetingType;

	// Derived on load and not stored: the completion date when set, else the due date.
	private LocalDate actionDate;

	@Column("DueDate")
	@Convert(DocumentLocalDateConverter.class)
	@NotNull
	private LocalDate dueDate;

	@Column("CompletionDate")
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate completionDate;

	@NotEmpty
	@Column
	private String subject;

	@Column("ItemText")
	@NotEmpty
	private String description;

	@Column("MaterialArea")
	private String area;

	@Column
	private String section;

	@Column
	private String location;

	// Overwritten from assignedTo on every save, so a value set directly is kept only while
	// assignedTo is missing or empty.
	@NotEmpty
	@Column("AssignedTo")
	private String assignedToCompany;
	
	// Watched under the "Organization" field group, which querySaveDocument checks to rebuild
	// assignedTo from this id.
	@Monitored(fieldGroup = "Organization")
	@Column("OrgDocID")
	private String assignedToCompanyId;
	
	// Select value of assignedTo for the UI, refreshed whenever assignedTo is set through a picker
	// or organization source.
	private String assignedToSelect;
	private OrgPickerEntry assignedTo;
	
	@Column("ContractDocID")
	@ValidDocID
	private String contractDocId;
	
	// Decides whether getOrgSourceDocId returns the contract id or the organization id.
	@Column("AssignedToSelectType")
	@Convert(EnumConverter.class)
	private OrganizationSelectType assignedToSelectType;

	@NotEmptyList
	@Column("Responsible")
	private List<String> responsible;

	@Column("Comment")
	private String resolution;

	@Column("ItemType")
	@NotEmptyList
	private List<String> itemTypeList;
	private List<SelectOption> itemTypeSelectList;
	private List<SelectOption> statusSelectList;
	private List<Comment> comments;

	@Column
	@Convert(BooleanYesNoConverter.class)
	private boolean critical;
	
	@Column("ImpactsCost")
	@Convert(BooleanYesNoConverter.class)
	private boolean impactsCost;
	
	@Column("ImpactsSchedule")
	@Convert(BooleanYesNoConverter.class)
	private boolean impactsSchedule;

	// External transient fields
	//
	private List<ActionItemComment> extCommentList;
	private String extComment;
	private List<FileDownload> extAttachmentList;
	private List<FileDownload> attachmentList;
	private FileAttachment extAttachment;
	// Mirrors status == OPEN; load and both setStatus methods keep it in step.
	private boolean open;

	// Primary meeting of the item; other meetings it is carried into go to openMeetingDocIdList.
	@Column("MeetingDocID")
	@ValidDocID
	private String meetingDocId;

	@Column("OpenMeetingDocID")
	private List<String> openMeetingDocIdList;

	@Column("ExternalUpdate")
	@Convert(BooleanYNConverter.class)
	private boolean externalUpdate;

	// Set by createDocument when a parent meeting exists, so that postSaveDocument adds the item
	// to that meeting once.
	private boolean newMeetingItem;

	public ActionItem() {
	}

	public ActionItem(final Document document) {
		super(document);
	}

	@Override
	protected void doLoadDocument(final org.garvovo.domino.Document doc) {
		// An empty or unknown Status item loads as OPEN.
		status = ActionItemStatus.fromString(doc.getItemValueString("Status"));
		open = status == ActionItemStatus.OPEN;

		// Action date is the completion date, or the due date while not completed
		actionDate = completionDate == null ? dueDate : completionDate;

		// Internal comments; querySaveDocument writes this list back before each save.
		comments = getDocumentCommentList();

		// Organization picker
		assignedTo = OrgPickerEntry.fromDocument(doc, "AssignedToEntry", assignedToCompanyId);
		// Kept in step with the entry just read, so the UI shows the stored organization.
		assignedToSelect = assignedTo.getSelectValue();

		extCommentList = ActionItemComment.getComments(doc);
		extAttachmentList = loadAttachments("ExtAttachments");
		attachmentList = loadAttachments("Attachments");

		// A stored item without a number gets the next one in memory; it is persisted only if the
		// item is saved.
		if (getItemNo() == 0)
			setItemNo(nextItemNo());
		
		// Worked out once per load for the current user; doSaveDocument writes Status only when
		// this is true.
		setEditStatus(calculateEditStatus());
	}
	
	// Internal users may edit when the first configured editor is "All", when they are listed as
	// editors or when they are in responsible; external users may edit when their company doc id
	// equals assignedToCompanyId. Anyone else falls back to the author check, so an internal user
	// "Ann" who is neither listed nor responsible can edit an item by "Bob" only if its author
	// name is empty.
	private boolean calculateEditStatus() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String user = userInfo.getCommonName();
		if (userInfo.isInternalUser()) {
			// orElse(null) covers a project with no editor list configured.
			final List<String> superEditors = ProjectKeys.ActionItemEditors.list().orElse(null);
			if (superEditors != null && EndeavourUtil.isListNotEmpty(superEditors)) {
				if ("All".equals(superEditors.get(0)))
					// everyone can edit action item
					return true;
				// Check for list of superusers
				if (superEditors.contains(user))
					// current project super-editor
					return true;
			}
			
			// Check for Responsible Manager user
			List<String> responsibleList = this.responsible;
			if (responsibleList != null && responsibleList.contains(user))
				// Current user is responsible
				return true;
			
		} else if (userInfo.isExternalUser()) {
			// Company user
			final String userCompanyDocId = userInfo.getCompanyDocId();
			// contractor user
			if (EndeavourStrings.isNotEmpty(userCompanyDocId) && userCompanyDocId.equals(assignedToCompanyId))
				return true;
		}
		
		// Current user is the action item author
		String author = EndeavourUtil.getCommonName(getAuthor());
		// An empty author grants editing; otherwise the user's common name must equal the author's
		// common name exactly.
		return EndeavourStrings.isEmpty(author) || EndeavourStrings.equals(user, author);

	}

	@Override
	public void createDocument(final ParentDocumentContext parentContext) {

		// A failing parent lookup is treated the same as having no parent meeting.
		Meeting meeting;
		try {
			meeting = parentContext.getFirstDocument(Meeting.class);
		} catch (final Exception e) {
			meeting = null;
		}

		// A new item created under a meeting takes the meeting's id, date and a translated subject
		// built from the meeting subject, and is marked for linking after its first save.
		if (meeting != null) {
			setMeetingDocId(meeting.getDocId());

			setItemDate(EndeavourDates.getLocalDate(meeting.getMeetingDate()));

			final String meetingName = FormTranslation.formTranslate("Meeting.meetingItemSubject",
					meeting.getSubject());
			setSubject(meetingName);

			newMeetingItem = true;
		}

		// Every new item is numbered, whether or not it has a parent meeting.
		setItemNo(nextItemNo());
	}

	// Returns one more than the ItemNo column of the last entry in the project's category, or 1
	// when there is no entry or the column is empty. The column is parsed as a double so text such
	// as "12.0" works: 12.0 becomes 12 and the result is 13. The result is the highest number plus
	// one only when the view sorts each category by item number.
	private int nextItemNo() {
		int itemNo;
		
		final View view = DbKey.PROJECT.getView("(ActionItemNo)");
		// Refreshing first lets items saved since the view was last read count towards the last
		// number.
		view.refresh();
		final ViewNavigator viewNav = view.createViewNavFromCategory(getProjectNo());
		viewNav.setCacheGuidance(400);
		final ViewEntry entry = viewNav.getLastDocument();
		if (entry == null) {
			itemNo = 1;
		} else {
			final @Nullable String itemNoText = entry.getColumnValue("ItemNo", String.class);
			if (EndeavourStrings.isEmpty(itemNoText))
				itemNo = 1;
			else
				itemNo = (int) Double.parseDouble(itemNoText) + 1;
		}
		return itemNo;
	}

	@Override
	protected void doSaveNewDocument(final org.garvovo.domino.Document doc) {
		// Builds the Project item from the project number and the document's ProjectName item,
		// e.g. "1042" and "Harbor Tower" give "1042 Harbor Tower"; ProjectName must already be on
		// the document.
		final String project = String.format("%s %s", getProjectNo(), doc.getItemValueString("ProjectName"));
		doc.replaceItemValue("Project", project);

		// A new document is never saved without a status.
		if (status == null)
			status = ActionItemStatus.OPEN;
		doc.replaceItemValue("Status", status.getItemValue());

		// Only the ActionItem form (compared case-insensitively) is flagged, not MeetingItem.
		if (ActionItem.FORM_ACTION.equalsIgnoreCase(getForm()))
			doc.replaceItemValue("ActionFlag", "Action");
	}

	@Override
	protected boolean querySaveDocument() {
		// Keeps the completion date in line with status: a closed item keeps its date or gets
		// today, and any other status clears the date, so reopening erases it.
		if (ActionItemStatus.CLOSED == status) {
			if (completionDate == null)
				completionDate = LocalDate.now();

		} else {
			completionDate = null;
		}

		// Without a usable picker entry, the entry is rebuilt from the stored organization id,
		// else by looking up the company name, else as an empty entry, always from the project
		// directory.
		if (assignedTo == null || assignedTo.isEmpty()) {
			String companyDocId = assignedToCompanyId;
			String companyName = assignedToCompany;

			assignedToSelectType = OrganizationSelectType.ProjectDirectory;
			if (companyDocId != null && EndeavourStrings.isNotEmpty(companyDocId)) {
				assignedTo = OrgPickerEntry.fromDocId(DbKey.ORG, companyDocId);
			} else if (companyName != null && EndeavourStrings.isNotEmpty(companyName)) {
				assignedTo = OrgPickerEntry.findOrganizationByName(companyName);
			} else {
				assignedTo = OrgPickerEntry.createEmptyEntry();
			}
			
		} else if (isFieldGroupChanged("Organization")) {
			// Check to see if Organization field has changed from original Doc
			String companyDocId = assignedToCompanyId;
			// When the organization id changed, it is first tried as an organization document; if
			// none is found there, it is taken as a contract document and the select type becomes
			// ContractList.
			assignedToSelectType = OrganizationSelectType.ProjectDirectory;
			if (companyDocId != null && EndeavourStrings.isNotEmpty(companyDocId)) {
				try {
					assignedTo = OrgPickerEntry.fromDocId(DbKey.ORG, companyDocId);
				} catch (DocumentNotFoundException dnfe) {
					assignedToSelectType = OrganizationSelectType.ContractList;
					assignedTo = OrgPickerEntry.fromDocId(DbKey.CONTRACT, companyDocId);
				}
			} else {
				assignedTo = OrgPickerEntry.createEmptyEntry();
			}
		}

		// Name and id are always re-read from the picker entry, so the stored AssignedTo and
		// OrgDocID items match AssignedToEntry.
		assignedToCompany = assignedTo.getCompanyName();
		assignedToCompanyId = assignedTo.getOrgDocId();

		// Meeting date and type are copied from the linked meeting only while meetingDate is still
		// empty; a failed lookup is logged and the save goes on.
		if (meetingDocId != null && !meetingDocId.isEmpty()) {
			if (meetingDate == null) {
				try {
					final Meeting meeting = getByDocId(meetingDocId, DbKey.PROJECT, Meeting.class);
					meetingDate = EndeavourDates.getLocalDate(meeting.getMeetingDate());
					meetingType = meeting.getMeetingType();
				} catch (final CMSDocumentException e) {
					EndeavourUtil.logException(e);
				}
			}
		}

		// Covers unsaved items that reach save without a number, for example when createDocument
		// was not run.
		if (!isSavedToDisk() && getItemNo() == 0)
			setItemNo(nextItemNo());

		// Save comments
		setDocumentCommentList(comments);

		// Never vetoes the save.
		return true;
	}

	@Override
	protected void doSaveDocument(final org.garvovo.domino.Document doc) {
		// update the status
		if (isEditStatus())
			doc.replaceItemValue("Status", status.getItemValue());
		
		// Only positive numbers are stored; zero or negative writes an empty ItemNo item.
		if (itemNo > 0)
			doc.replaceItemValue("ItemNo", itemNo);
		else
			doc.replaceItemValue("ItemNo", ""); // clear out invalid item no.

		// The whole picker entry is stored so doLoadDocument can rebuild it from
		// "AssignedToEntry".
		doc.replaceItemValue("AssignedToEntry", assignedTo);
	}

	@Override
	protected void postSaveDocument(final org.garvovo.domino.@NonNull Document doc) throws Exception {
		// Runs after the first save so the document exists when addToMeeting saves it again; the
		// flag is reset so later saves do not link it again.
		if (newMeetingItem) {
			final Meeting meeting = getByDocId(Objects.requireNonNull(meetingDocId),
					DbKey.PROJECT, Meeting.class);
			addToMeeting(meeting);
			newMeetingItem = false;
		}

	}

	@Override
	public String getFormTitle() {
		final StringBuilder title = new StringBuilder();

		// Title is the action date in localized medium style followed by " - " and the subject, or
		// only the subject when there is no action date.
		LocalDate actionDate = getActionDate();

		if (actionDate != null) {
			final DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			title.append(dtf.format(actionDate));
			title.append(" - ");
		}

		title.append(getSubject());
		return title.toString();
	}
	
	// Only the entry and its select value change here; name and id are copied from it in
	// querySaveDocument.
	public void updateOrganization(final OrgPicker orgPicker) {
		assignedTo = OrgPickerUtil.getSingleEntry(orgPicker);
		assignedToSelect = assignedTo.getSelectValue();
	}

	// Both steps always run, because each result is taken before they are combined; true if either
	// the comment or the upload succeeded.
	public boolean postComment() {
		final String comment = extComment;

		final boolean commentAdded = postComment(comment);
		final boolean attachmentAdded = uploadExtAttachments();

		return commentAdded || attachmentAdded;
	}
	
	
	// The list is reloaded before and after the upload so it reflects the stored attachments,
	// including a file just added.
	public boolean uploadExtAttachments() {
		extAttachmentList = loadAttachments("ExtAttachments");
		org.garvovo.domino.Document doc = EndeavourUtil.assertNotEmpty(getDocument(), this, "doc");
		
		boolean uploaded = CMSDocumentUtil.uploadFile(doc, "ExtAttachments", extAttachment);			
		if (uploaded)
			extAttachmentList = loadAttachments("ExtAttachments");
		
		return uploaded;
	}

	// Reloads stored external comments first so the new one joins what is on the document, adds it
	// with the user's full name and the current time, sorts, flags ExternalUpdate and saves. An
	// empty comment changes nothing but still saves the document; any exception is logged and
	// gives false.
	public boolean postComment(final String comment) {
		try {
			final org.garvovo.domino.Document doc = getDocumentNonnull();
			extCommentList = ActionItemComment.getComments(doc);

			if (EndeavourStrings.isNotEmpty(comment)) {
				final String author = UserInfo.getUserInfo().getFullName();
				final ActionItemComment aiComment = new ActionItemComment(comment, author, new Date());
				extCommentList.add(aiComment);
				Collections.sort(extCommentList);

				doc.replaceItemValue("ExternalUpdate", "Y");
				ActionItemComment.saveComments(extCommentList, doc);
				// Cleared only after the comment was written, so the input keeps its text if that
				// fails.
				extComment = ""; // clear original comment
			}
			return doc.save(true, false);

		} catch (final Exception e) {
			EndeavourUtil.logException(e);
			return false;
		}
	}
	
	public String getOrganizationDocId(String extraData) {
		return assignedToCompanyId;
	}

	// A missing status reads as "Open".
	public String getStatus() {
		if (status == null)
			return ActionItemStatus.OPEN.toString();

		return status.toString();
	}

	// Ignored when the current user may not edit. Unknown text gives OPEN; closing always stamps
	// today as completion date, replacing any earlier one.
	public void setStatus(final String status) {
		if (calculateEditStatus()) {
			if (EndeavourStrings.isEmpty(status))
				this.status = ActionItemStatus.OPEN;
		
			this.status = ActionItemStatus.fromString(status);
			if (ActionItemStatus.CLOSED == this.status)
				completionDate = LocalDate.now();
			open = this.status == ActionItemStatus.OPEN;
		}
	}

	// Unlike the String form this leaves the completion date alone; querySaveDocument sets or
	// clears it on save.
	public void setStatus(final ActionItemStatus status) {
		if (calculateEditStatus()) {
			this.status = status;
			open = status == ActionItemStatus.OPEN;
		}
	}

	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getArea() {
		return area;
	}

	public void setArea(final String area) {
		this.area = area;
	}

	public String getSection() {
		return section;
	}

	public void setSection(final String section) {
		this.section = section;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(final String location) {
		this.location = location;
	}

	public String getAssignedToCompany() {
		return assignedToCompany;
	}

	// Always a one-element list; without an entry it holds the select value of an empty entry.
	public List<String> getAssignedToCompanySelect() {
		final List<String> results = new ArrayList<>();
		if (assignedTo == null) {
			results.add(OrgPickerEntry.createEmptyEntry().getSelectValue());
		} else {
			results.add(assignedTo.getSelectValue());
		}
		return results;
	}
	
	public String getAssignedToSelect() {
		return assignedToSelect;
	}
	
	public void setAssignedToCompanySelect(final String selectValue) {
		this.assignedToSelect = selectValue;
	}

	// Empty input clears the assignment. A 33-character value is decoded as a picker value;
	// anything else is taken as an organization doc id and read from the organization database.
	// setAssignedTo then copies name and id from the new entry.
	public void setAssignedToCompanyId(final String assignedToCompanyId) {
		if (EndeavourStrings.isEmpty(assignedToCompanyId)) {
			setAssignedTo(OrgPickerEntry.createEmptyEntry());
			return;
		}
		
		final OrgPickerEntry orgPicker;
		if (assignedToCompanyId.length() == 33)
			orgPicker = OrgPickerEntry.fromValue(assignedToCompanyId);
		else {
			final String orgDbPath = DbKey.ORG.getDatabasePath();

			final org.garvovo.domino.Document doc = CMSDocumentUtil.getDocumentByDocId(assignedToCompanyId, orgDbPath);
			orgPicker = OrgPickerEntry.fromDocument(doc);
		}

		setAssignedTo(orgPicker);
	}

	// Falls back to the contract-list picker when there is no entry or no picker type.
	public String getAssignedToCompanyPickerType() {
		if (assignedTo != null && assignedTo.getPickerType() != null)
			return assignedTo.getPickerType().toString();
		return OrgPicker.PickerType.CONTRACT_LIST.toString();
	}

	public String getAssignedToCompanyId() {
		return assignedToCompanyId;
	}

	public List<String> getResponsible() {
		return responsible;
	}

	public void setResponsible(final List<String> responsible) {
		this.responsible = responsible;
	}

	public LocalDate getItemDate() {
		return itemDate;
	}

	public void setItemDate(final LocalDate itemDate) {
		this.itemDate = itemDate;
	}

	public LocalDate getCompletionDate() {
		return completionDate;
	}

	
	// Ignored without edit rights. Clearing an existing date reopens the item, setting a date
	// closes it, and null over null leaves the status unchanged.
	public void setCompletionDate(final LocalDate completionDate) {
		if (calculateEditStatus()) {
			if (completionDate == null && this.completionDate != null)
				status = ActionItemStatus.OPEN;
			else if (completionDate != null)
				status = ActionItemStatus.CLOSED;
			this.completionDate = completionDate;
		}
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(final String resolution) {
		this.resolution = resolution;
	}

	public List<String> getItemTypeList() {
		return itemTypeList;
	}

	public String getItemType() {
		// Joins with a comma and space, e.g. ["Safety", "Design"] gives "Safety, Design"; the list
		// must not be null.
		final List<String> itemTypeList = Objects.requireNonNull(this.itemTypeList);
		return String.join(", ", itemTypeList);
	}

	public void setItemTypeList(final List<String> itemTypeList) {
		// Null becomes an empty list that cannot be added to.
		this.itemTypeList = itemTypeList == null ? Collections.emptyList(): itemTypeList;
	}
	
	// Can only switch critical on: when the item has types and any of them is in the configured
	// critical types, e.g. types ["Safety"] with critical types ["Safety", "Fire"] sets it; it
	// never clears it.
	public void markCriticalDefault() {
		final List<String> itemTypeList = this.itemTypeList;
		if (!isCritical() && itemTypeList != null && EndeavourUtil.isListNotEmpty(itemTypeList)) {
			final List<String> criticalTypeList = ProjectKeys.ActionItemCriticalTypes.list().orElse(null);
			if (criticalTypeList != null && EndeavourUtil.isListNotEmpty(criticalTypeList)) {
				boolean intersect = !Collections.disjoint(itemTypeList, criticalTypeList);
				if (intersect)
					setCritical(true);
			}
		}
	}

	public static List<SelectOption> createItemTypeSelectList() {
		final List<SelectOption> itemList = new ArrayList<>();
		final List<String> typeList = createItemTypeList();
		for (final String type : typeList) {
			final SelectOption item = new SelectOption(type, type);
			itemList.add(item);
		}
		return itemList;
	}

	// A project without configured types gives a new empty list.
	public static List<String> createItemTypeList() {
		return ProjectKeys.ActionItemTypes.list().orElseGet(ArrayList::new);
	}

	// Built once per instance and cached, so type changes in the project settings after the first
	// call are not seen.
	public List<SelectOption> getItemTypeSelectList() {
		if (itemTypeSelectList == null)
			itemTypeSelectList = createItemTypeSelectList();
		return itemTypeSelectList;
	}

	public List<SelectOption> getProjectTeam() {
		final ProjectCache projectCache = ProjectCache.getProjectCache();
		return projectCache.getProjectByNo(getProjectNo()).getTeam();
	}

	public String getExtComment() {
		return extComment;
	}

	public void setExtComment(final String extComment) {
		this.extComment = extComment;
	}

	public FileAttachment getExtAttachment() {
		return extAttachment;
	}

	public void setExtAttachment(final FileAttachment extAttachment) {
		this.extAttachment = extAttachment;
	}

	public List<ActionItemComment> getExtCommentList() {
		return extCommentList;
	}

	public List<FileDownload> getExtAttachmentList() {
		return extAttachmentList;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public OrgPickerEntry getAssignedTo() {
		return assignedTo;
	}

	public LocalDate getActionDate() {
		return actionDate;
	}

	public List<SelectOption> getStatusSelectList() {
		if (statusSelectList == null)
			statusSelectList = ActionItemStatus.getSelectList();
		return statusSelectList;
	}

	// A null entry clears the picker but keeps the previous company name and id.
	public void setAssignedTo(final OrgPickerEntry assignedTo) {
		this.assignedTo = assignedTo;

		if (assignedTo != null) {
			assignedToCompany = this.assignedTo.getCompanyName();
			assignedToCompanyId = this.assignedTo.getOrgDocId();
		}
	}

	public int getItemNo() {
		return itemNo;
	}

	public void setItemNo(final int itemNo) {
		this.itemNo = itemNo;
	}

	public List<Comment> getComments() {
		return comments;
	}

	// The list is created on first use, so comments can be added to an item loaded without any.
	public void addComments(final String comments, final String author) {
		if (this.comments == null)
			this.comments = new ArrayList<>();

		this.comments.add(Comment.addComment(comments, author));
	}

	public void addComments(final String comments) {
		
		// Blank text adds nothing; otherwise the author is the current user's full name.
		if (EndeavourStrings.isBlank(comments))
			return;
		
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String author = userInfo.getFullName();
		addComments(comments, author);
	}

	public boolean isOpen() {
		return open;
	}
	
	public boolean isCritical() {
		return critical;
	}
	
	public void setCritical(final boolean critical) {
		this.critical = critical;
	}

	public String getMeetingDocId() {
		return meetingDocId;
	}

	public List<String> getOpenMeetingDocIdList() {
		return openMeetingDocIdList;
	}

	// The meeting always gets the item. When the item already has a primary meeting, a different
	// meeting id is added once to the open-meeting list and the document is saved; the same
	// meeting or an already listed one returns false without saving. Otherwise the meeting becomes
	// the primary one and is saved.
	public boolean addToMeeting(final Meeting meeting) {
		if (meeting == null)
			return false;

		// add item to meeting
		meeting.addItem(this);
		String meetingDocId = meeting.getDocId();

		// add meeting to item
		if (EndeavourStrings.isNotEmpty(this.meetingDocId)) {
			if (!this.meetingDocId.equals(meetingDocId) && !openMeetingDocIdList.contains(meetingDocId)) {
				openMeetingDocIdList.add(meetingDocId);
				final org.garvovo.domino.Document doc = getDocumentNonnull();
				doc.replaceItemValue("OpenMeetingDocID", openMeetingDocIdList);
				return doc.save(true, false);
			} else {
				return false;
			}
		}

		final org.garvovo.domino.Document doc = getDocumentNonnull();
		this.meetingDocId = meetingDocId;
		doc.replaceItemValue("MeetingDocID", meetingDocId);
		return doc.save(true, false);
	}

	// The meeting drops the item, its id is removed from the open list, and the primary link is
	// cleared only when it matches; both items are rewritten and the document saved.
	public boolean removeFromMeeting(final Meeting meeting) {
		if (meeting == null)
			return false;

		meeting.removeItem(this);
		String meetingDocId = meeting.getDocId();

		if (openMeetingDocIdList.contains(meetingDocId))
			openMeetingDocIdList.remove(meetingDocId);

		if (meetingDocId.equals(this.meetingDocId))
			this.meetingDocId = "";

		final org.garvovo.domino.Document doc = getDocumentNonnull();
		doc.replaceItemValue("MeetingDocID", this.meetingDocId);
		doc.replaceItemValue("OpenMeetingDocID", openMeetingDocIdList);

		return doc.save(true, false);
	}

	@Override
	public String getDocumentFormName() throws Exception {
		// A document without a form name counts as an ActionItem.
		final String formName = getForm();
		if (EndeavourStrings.isEmpty(formName))
			return FORM_ACTION;

		return formName;
	}

	// -- Organization Selection Implementation
	//
	@Override
	public String getOrgSourceDocId() {
		// With ContractList selected the source is the contract document; for every other type it
		// is the organization id.
		if (assignedToSelectType == OrganizationSelectType.ContractList)
			return contractDocId;
		return assignedToCompanyId;
	}
	
	@Override
	public void setOrgSourceDocId(String docId) {
		// The id always goes to assignedToCompanyId; the contract id keeps it only under
		// ContractList and is emptied otherwise.
		assignedToCompanyId = docId;
		if (assignedToSelectType == OrganizationSelectType.ContractList)
			contractDocId = docId;
		else
			contractDocId = "";
	}

	@Override
	public OrganizationSelectType getOrganizationSelectType() {
		return assignedToSelectType;
	}
	
	@Override
	public void setOrganizationSelectType(OrganizationSelectType type) {
		assignedToSelectType = type;
	}
	
	@Override
	public void updateOrganization(final OrganizationSelectType type, final OrganizationSource entry) {
		assignedToSelectType = type;
		
		// A missing or unloaded source gives an empty entry and no contract; a vendor contract
		// sets both entry and contract id, an organization clears the contract id.
		if (entry != null && entry.isLoaded()) {
			if (entry.isVendorContract()) {
				final VendorContract contract = entry.getVendorContract();
				assignedTo = OrgPickerEntry.fromVendorContract(contract);
				contractDocId = contract.getDocId();
			} else {
				final Organization org = entry.getOrganization();
				assignedTo = OrgPickerEntry.fromOrganization(org);
				contractDocId = "";
			}
		} else {
			assignedTo = OrgPickerEntry.createEmptyEntry();
			contractDocId = "";
		}
		assignedToSelect = assignedTo.getSelectValue();
	}

	@Override
	public List<SelectOption> getOrganizationSelectTypeSelectList() {
		final List<SelectOption> itemList = new ArrayList<>();
		for (final OrganizationSelectType type : getOrganizationSelectTypeList()) {
			final SelectOption item = type.toSelectOption();
			itemList.add(item);
		}
		return itemList;
	}
	
	@Override
	public List<OrganizationSelectType> getOrganizationSelectTypeList() {
		// The order of this list is the order of the select options built from it.
		return Arrays.asList(OrganizationSelectType.ContractList, OrganizationSelectType.ProjectDirectory, OrganizationSelectType.AllOrganizations);	
	}
	
	@Override
	public String getOrganizationName() {
		return assignedToCompany;
	}

	// No contact is tracked for an action item: contact getters return empty text and the contact
	// setters do nothing.
	@Override
	public String getOrgContactDocId() { return ""; }

	@Override
	public void setOrgContactDocId(String docId) {
		return;
	}

	@Override
	public String getOrgContactName() { return ""; }

	@Override
	public void updateContact(Contact contact) {
		return;
	}

	@Override
	public String getOrganizationDocId() { return assignedToCompanyId; }

	public boolean isEditStatus() {
		return editStatus;
	}

	public void setEditStatus(boolean editStatus) {
		this.editStatus = editStatus;
	}

	// Set by doLoadDocument and doInitialize; doSaveDocument writes Status only while it is true.
	private boolean editStatus;

	public String getContractDocId() {
		return contractDocId;
	}

	public void setContractDocId(String contractDocId) {
		this.contractDocId = contractDocId;
	}

	public OrganizationSelectType getAssignedToSelectType() {
		return assignedToSelectType;
	}

	public void setAssignedToSelectType(OrganizationSelectType assignedToSelectType) {
		this.assignedToSelectType = assignedToSelectType;
	}

	public boolean isNewMeetingItem() {
		return newMeetingItem;
	}

	public void setNewMeetingItem(boolean newMeetingItem) {
		this.newMeetingItem = newMeetingItem;
	}

	public void setActionDate(LocalDate actionDate) {
		this.actionDate = actionDate;
	}

	public void setAssignedToCompany(String assignedToCompany) {
		this.assignedToCompany = assignedToCompany;
	}

	public void setAssignedToSelect(String assignedToSelect) {
		this.assignedToSelect = assignedToSelect;
	}

	public void setItemTypeSelectList(List<SelectOption> itemTypeSelectList) {
		this.itemTypeSelectList = itemTypeSelectList;
	}

	public void setStatusSelectList(List<SelectOption> statusSelectList) {
		this.statusSelectList = statusSelectList;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public void setExtCommentList(List<ActionItemComment> extCommentList) {
		this.extCommentList = extCommentList;
	}

	public void setExtAttachmentList(List<FileDownload> extAttachmentList) {
		this.extAttachmentList = extAttachmentList;
	}

	public void setAttachmentList(List<FileDownload> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setMeetingDocId(String meetingDocId) {
		this.meetingDocId = meetingDocId;
	}

	public void setOpenMeetingDocIdList(List<String> openMeetingDocIdList) {
		this.openMeetingDocIdList = openMeetingDocIdList;
	}

	public LocalDate getMeetingDate() {
		return meetingDate;
	}

	public void setMeetingDate(LocalDate meetingDate) {
		this.meetingDate = meetingDate;
	}

	@Override
	protected boolean doSaveValidation() {

		// A closed item must have a resolution; otherwise a ValidationException with the
		// translated message stops the save.
		if (ActionItemStatus.CLOSED.equals(status)) {
			if (EndeavourStrings.isEmpty(resolution)) {
				final String msg = FormTranslation.formTranslate("ActionItem.validation.emptyResolution");
				throw new ValidationException(msg);
			}
			return true;
		}

		return true;
	}

	public boolean isExternalUpdate() {
		return externalUpdate;
	}

	public void setExternalUpdate(boolean externalUpdate) {
		this.externalUpdate = externalUpdate;
	}

	public boolean isUserResponsible() {
		final UserInfo userInfo = UserInfo.getUserInfo();
		final String user = userInfo.getCommonName();

		// A null responsible list counts every user as responsible.
		return responsible == null || responsible.contains(user);
	}

	@Override
	protected void doInitialize() {
		// Defaults for a new item: editable, open, empty type and external lists, and not linked
		// to a meeting.
		setLoaded(false);
		editStatus = true;
		status = ActionItemStatus.OPEN;
		itemTypeList = new ArrayList<>();
		extCommentList = new ArrayList<>();
		extAttachmentList = new ArrayList<>();

		newMeetingItem = false;
	}

	@Override
	protected boolean checkIfRemovable() {

		// Only saved items with an author can be removed, by that author (case-insensitive common
		// name) or by a listed editor.
		if (!isSavedToDisk())
			return false;

		final String author = getAuthor();
		if (EndeavourStrings.isEmpty(author))
			return false;

		final String userName = UserInfo.getUserInfo().getCommonName();
		if (author.equalsIgnoreCase(userName))
			return true;

		final List<String> superEditors = ProjectKeys.ActionItemEditors.list().orElse(null);
		if (superEditors == null)
			return false;

		return superEditors.contains(userName);
	}

	public boolean isImpactsCost() {
		return impactsCost;
	}

	public void setImpactsCost(boolean impactsCost) {
		this.impactsCost = impactsCost;
	}

	public boolean isImpactsSchedule() {
		return impactsSchedule;
	}

	public void setImpactsSchedule(boolean impactsSchedule) {
		this.impactsSchedule = impactsSchedule;
	}

	@Override
	protected CMSDocumentAccess getAccessMap() {
		// The author, or the current user's common name when the author is empty, is added under
		// the ProjectAuthor access field.
		String author = getAuthor();
		if (author == null || EndeavourStrings.isEmpty(author)) {
			author = Objects.requireNonNull(UserInfo.getUserInfo().getCommonName());
		}
		return CMSDocumentAccess.get(this)
				.addUser(CMSDocumentAccess.AccessField.ProjectAuthor, author);
		
	}
}
