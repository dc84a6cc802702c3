/*
 * Models one safety violation record in the RISK database as a bean whose annotated fields map to
 * document items, alongside extra fields derived for the form. Loading builds the violator
 * location, the organisation and contact picker entries, a mailto link, a comma-joined description
 * string and the attachment list. Before saving, querySaveDocument splits the description back
 * into a list, defaults the status and re-resolves violator and contact from their stored ids;
 * doSaveDocument then writes both picker entries into their own items. Violator and contact fields
 * are filled either by the id setters, through updateViolator and updateViolatorContact, or by the
 * picker callback loadOrganizations, through loadOrganization and loadContact, and buildEmailLink
 * keeps violatorEmail and violatorEmailLink together. emailDocument checks for a recipient, saves,
 * and then sends the memo that sendEmail builds.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.PhoneNumbers;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.annotations.ReferenceDatabases;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentTimeOnlyConverter;
import net.pribeno.endeavour60.pickers.OrgEntry;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.pickers.Pickable;
import net.pribeno.endeavour60.references.RiskKeys;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.garvovo.domino.Database;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

/**
 * Editing is tied to the SafetyViolations_Edit menu key, and the class is bound to documents of
 * form FORM in the RISK database, which is also declared as a referenced database.
 */
@UsesMenuAccess(editKeyList = MenuAccessKey.SafetyViolations_Edit)
@ReferenceDatabases(DbKey.RISK)
@FormInfo(formName=SafetyViolation.FORM, 
dbKey=DbKey.RISK)
public class SafetyViolation extends CMSDocument implements Pickable {

	private static final long serialVersionUID = 1L;
	
	public static final String FORM = "Violation";
	
	// Read from/save to the document
	@NotNull
	@DateOnly
	@Column("ViolationDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date violationDate;
	
	// violator information
	@Column("ViolatorDocID")
	@ValidDocID
	private String violatorDocId;
	
	/**
	 * Company name of the violating organisation, set from the picker entry or the organisation
	 * lookup and appended to the form title.
	 */
	@Column("Violator")
	private String violatorName;
	
	@Column("ViolatorAddress")
	private String violatorAddress;
	
	@Column("ViolatorCity")
	private String violatorCity;
	
	@Column("ViolatorState")
	private String violatorState;
	
	@Column("ViolatorZip")
	private String violatorZip;
	
	/**
	 * Although this field is mapped to an item, doLoadDocument overwrites it with a value built
	 * from city, state and zip, while updateViolator copies the organisation's own location.
	 */
	@Column("ViolatorLocation")
	private String violatorLocation;
	
	@Column("ViolatorPhone")
	private String violatorPhone;
	
	@Column("ViolatorFax")
	private String violatorFax;
	
	/**
	 * Picker entry for the violator organisation, with no column mapping: doLoadDocument reads it
	 * from the ViolatorEntry item and doSaveDocument writes it back. updateViolator stores an
	 * empty entry rather than null when it clears the violator.
	 */
	@NotNull
	private OrgPickerEntry violatorEntry;
	
	/**
	 * The setter for this id resolves the whole contact through updateViolatorContact, so the
	 * name, email and link follow it.
	 */
	@Column("ViolatorContactDocID")
	@ValidDocID
	private String violatorContactDocId;
	
	@Column("ViolatorContact")
	private String violatorContact;
	
	/**
	 * Recipient used by sendEmail; emailDocument stops when this is empty. Change it through
	 * setViolatorEmail or the load and update methods so that violatorEmailLink is rebuilt.
	 */
	@Column("ViolatorContactEmail")
	private String violatorEmail;
	
	private String violatorEmailLink; // This is the "mailto:<email>"
	
	/**
	 * Contact-side picker entry, carried through the ViolatorContactEntry item by the load and
	 * save hooks rather than by a column mapping.
	 */
	private OrgPickerEntry violatorContactEntry;
	
	/**
	 * Stored separately from violatorContact; sendEmail prints this name as the violator, not the
	 * contact name.
	 */
	@Column("ViolatorPerson")
	private String violatorPersonName;
	
	/**
	 * The list and the joined string are kept in step by hand. doLoadDocument joins the list with
	 * ", " into violationDescription, and querySaveDocument and doSaveNewDocument split that
	 * string on ", " back into the list. For example, [Ladder, Scaffold] becomes "Ladder,
	 * Scaffold" and back again, but an option that itself contains ", " comes back as two entries.
	 */
	@Column("Areas")
	private List<String> descriptionList; // for two way binding between the user interface
										  // and the document.
	private String violationDescription; // comma-separated descriptions of descriptionList
	
	/**
	 * Must not be empty when validated; doInitialize prefills it with the current user's common
	 * name.
	 */
	@NotEmpty
	@Column("InspectedBy")
	private String inspectedBy;
	
	@Column("Detail")
	private String detail;
	
	/**
	 * The meeting date and time are kept in two items, one with a date-only converter and one with
	 * a time-only converter.
	 */
	@Column("MeetingDate")
	@Convert(DocumentDateOnlyConverter.class)
	private Date nextMeetingDate;
	
	@Column("MeetingTime")
	@Convert(DocumentTimeOnlyConverter.class)
	private Date nextMeetingTime;
	
	@Column("MeetingDetails")
	private String meetingDetails;
	
	/**
	 * Set through setResolutionDate, which also switches status between Open and Resolved.
	 */
	@Convert(DocumentDateOnlyConverter.class)
	@Column("ResolutionDate")
	private Date resolutionDate;
	
	@Column("RecommendedResolution")
	private String recommendedResolution;
	
	@Column("Resolution")
	private String resolution;
	
	@Column("ActionType")
	private String actionType;
	
	/**
	 * Free text rather than a date; it is printed as-is in the email body.
	 */
	@Column("TimeDismissed")
	private String timeDismissed;
	
	/**
	 * The first save of a new document sets this to Open, querySaveDocument sets Open only when it
	 * is empty, and setResolutionDate overwrites it.
	 */
	@Column("Status")
	private String status;
	
	/**
	 * Choices offered for descriptionList, not stored in the document. doInitialize fills it and
	 * falls back to an empty list if building it throws.
	 */
	private List<String> descriptionOptions;
	
	// The file downloads
	private List<FileDownload> attachmentList;
	

	/**
	 * Constructor for a fresh record; unlike the wrapping constructor below, it marks the bean as
	 * loaded straight away.
	 */
	public SafetyViolation() {
		super();
		this.setLoaded(true);
	}
	
	/**
	 * Wraps an existing entity and leaves the loaded flag to the base class; this constructor does
	 * not call setLoaded.
	 */
	public SafetyViolation(Document jsfEntity) {
		super(jsfEntity);
	}
	
	/**
	 * Derives the fields that are not plain column copies. It reads the column-mapped fields
	 * (city, state, zip, the two ids, email, descriptionList), so they must already hold the
	 * stored values when it runs.
	 */
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		
		// Location is rebuilt from its parts rather than taken from the stored ViolatorLocation
		// item.
		violatorLocation = Organization.buildLocation(violatorCity, violatorState, violatorZip);
		
		// Each picker entry is read from its own item, and the stored doc id is passed along with
		// it.
		violatorEntry = OrgPickerEntry.fromDocument(doc, "ViolatorEntry", violatorDocId);
		violatorContactEntry = OrgPickerEntry.contactFromDocument(doc, "ViolatorContactEntry", violatorContactDocId);
		
		// Runs after the columns are in place so the link matches the stored email.
		buildEmailLink();
		
		// build the violationDescription
		List<String> descriptionList = this.descriptionList;
		// A null or empty list yields an empty string rather than null.
		if (descriptionList != null && !descriptionList.isEmpty()) {
			// For example, [Ladder, Scaffold] gives "Ladder, Scaffold".
			String violationDescription = descriptionList.stream().collect(Collectors.joining(", "));
			this.violationDescription = violationDescription;
		} else {
			this.violationDescription = "";
		}
		
		// get the attachments
		attachmentList = FileDownload.getFiles(doc, "Attachments");
	}
	
	/**
	 * Called after each change to violatorEmail in updateViolatorContact, loadContact,
	 * clearContact and setViolatorEmail, and once during loading.
	 */
	private void buildEmailLink() {
		// An empty address gives an empty link rather than a bare mailto: prefix.
		if (EndeavourStrings.isEmpty(violatorEmail)) {
			this.violatorEmailLink = "";
		} else {
			this.violatorEmailLink = new StringBuilder("mailto:").append(violatorEmail).toString();
		}
	}
	
	/**
	 * Returns the title of the form which is shown on the header: the violation date
	 * in medium format (if set) followed by " - " and the violator name.
	 */
	@Override
	public String getFormTitle() {
		// With a date and violator Acme the title is the medium localized date, then " - Acme".
		// With no date it is just the name, and a null name appends the text null.
		final StringBuilder title = new StringBuilder();
		Date date = this.getViolationDate();
		if (date != null) {
			// The formatter uses the JVM default format locale, not the application locale that
			// sendEmail passes to its SimpleDateFormat.
			DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
			LocalDate localDate = EndeavourDates.getLocalDate(date);
			// requireNonNull turns a null conversion result into an immediate
			// NullPointerException.
			title.append(dtf.format(Objects.requireNonNull(localDate)));
			title.append(" - ");
		}
		title.append(this.getViolatorName());

		return title.toString();
	}

	/**
	 * Hook for a document's first save: it sets edit access through an Editors item and opens the
	 * record.
	 */
	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) throws Exception {
		
		// Grab current users name
		UserInfo userInfo = UserInfo.getUserInfo();
		String author = userInfo.getFullName();
		// Editors holds the creator's full name plus the [Safety] role. Marking the item as
		// Authors makes it an edit-access list in Domino.
		List<String> editors = Arrays.asList(author, "[Safety]");
		Item editorItem = doc.replaceItemValue("Editors", editors);
		editorItem.setAuthors(true);

		// Status is written to both the bean and the item, so a new record starts Open whatever
		// the bean held before.
		this.status = "Open";
		doc.replaceItemValue("Status", "Open");
		
		// Same split as in querySaveDocument: "A, B" becomes [A, B]. Arrays.asList returns a
		// fixed-size list, so add or remove calls on descriptionList would throw until it is
		// replaced.
		this.descriptionList = (this.violationDescription == null) ? new ArrayList<String>() :
			Arrays.asList(this.violationDescription.split(", "));
		
	}

	/**
	 * Pre-save hook that returns true in every case. It rebuilds descriptionList, defaults the
	 * status, and re-resolves both picker entries from their stored ids so that the saved name,
	 * address and contact fields match those ids.
	 */
	@Override
	protected boolean querySaveDocument() {
		// An empty string splits into a one-element list holding an empty string, not into an
		// empty list.
		this.descriptionList = (this.violationDescription == null) ? new ArrayList<String>() :
			Arrays.asList(this.violationDescription.split(", "));
		
		// An existing status such as Resolved is kept; only an empty one becomes Open.
		if (EndeavourStrings.isEmpty(this.status)) {
			this.status = "Open";
		}

		// A local copy is taken because updateViolator overwrites this.violatorDocId while it
		// runs.
		String violatorDocId = this.violatorDocId;
		
		// The id is routed by its shape: empty clears the violator, a value of exactly 33
		// characters goes to OrgPickerEntry.fromValue, and any other value is looked up by doc id
		// in the ORG database.
		if (EndeavourStrings.isEmpty(violatorDocId)) {
			updateViolator(OrgPickerEntry.createEmptyEntry());
		} else if (violatorDocId.length() == 33) {
			updateViolator(OrgPickerEntry.fromValue(violatorDocId));
		} else {
			// Look up the org by its doc id
			updateViolator(OrgPickerEntry.fromDocId(DbKey.ORG, violatorDocId));
		}
		
		// The same local is reused for the contact id, with the same three-way choice.
		violatorDocId = this.violatorContactDocId;
		if (EndeavourStrings.isEmpty(violatorDocId)) {
			updateViolatorContact(OrgPickerEntry.createEmptyEntry());
		} else if (violatorDocId.length() == 33) {
			updateViolatorContact(OrgPickerEntry.fromValue(violatorDocId));
		} else {
			updateViolatorContact(OrgPickerEntry.fromDocId(DbKey.ORG, violatorDocId));
		}
		
		return true;
	}
	
	/**
	 * Writes the two picker entries, which have no column mapping, into their items. A null entry
	 * is stored as an empty entry, so both items are written on every save.
	 */
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// update the org picker entry fields
		if (this.violatorEntry == null) {
			doc.replaceItemValue("ViolatorEntry", OrgPickerEntry.createEmptyEntry());
		} else {
			doc.replaceItemValue("ViolatorEntry", violatorEntry);
		}
		
		if (this.violatorContactEntry == null) {
			doc.replaceItemValue("ViolatorContactEntry", OrgPickerEntry.createEmptyEntry());
		} else {
			doc.replaceItemValue("ViolatorContactEntry", violatorContactEntry);
		}
	}
	
	/**
	 * Copies an organisation picker entry into all violator fields. setViolatorDocId,
	 * querySaveDocument and two branches of setOrganizationDocId go through it.
	 */
	public void updateViolator(OrgPickerEntry entry) {
		
		// A null or empty entry clears every violator field to an empty string and stores an empty
		// entry instead of null.
		if (entry == null || entry.isEmpty()) {
			
			this.violatorEntry = OrgPickerEntry.createEmptyEntry();
			
			this.violatorDocId = "";
			this.violatorName = "";
			this.violatorAddress = "";
			this.violatorPhone = "";
			this.violatorFax = "";
			this.violatorCity = "";
			this.violatorState = "";
			this.violatorZip = "";
			this.violatorLocation = "";
			return;
		}
		
		this.violatorEntry = entry;
		this.violatorDocId = entry.getOrgDocId();
		this.violatorName = entry.getCompanyName();
		// Address, phone, fax and location come from the entry's Organization, so a non-empty
		// entry must supply one.
		Organization org = entry.getOrganization();
		this.violatorAddress = org.getAddress();
		this.violatorPhone = org.getPhone();
		this.violatorFax = org.getFax();
		
		this.violatorCity = org.getCity();
		this.violatorState = org.getState();
		this.violatorZip = org.getZip();
		
		// Location is copied from the organisation here, whereas doLoadDocument rebuilds it from
		// city, state and zip.
		this.violatorLocation = org.getLocation();
	}
	
	/**
	 * Contact counterpart of updateViolator. It copies id, name and email from the entry, or
	 * clears them for a null or empty entry, and refreshes the mailto link in both cases.
	 */
	public void updateViolatorContact(OrgPickerEntry entry) {
		
		if (entry == null || entry.isEmpty()) {
			this.violatorContactEntry = OrgPickerEntry.createEmptyEntry();
			
			this.violatorContactDocId = "";
			this.violatorContact = "";
			this.violatorEmail = "";
		} else {
			
			this.violatorContactEntry = entry;
			// Contact entries expose getDocId, while organisation entries use getOrgDocId.
			this.violatorContactDocId = entry.getDocId();
			this.violatorContact = entry.getName();
			this.violatorEmail = entry.getEmail();
		}
		
		buildEmailLink();
		
	}
	
	/**
	 * @return <code>true</code> if the email was sent successfully, <code>false</code> otherwise.
	 */
	public boolean sendEmail() {
		// Builds a throwaway Memo document in the current database and sends it to violatorEmail.
		// It returns true once send returns, and any failure is thrown to the caller, which
		// emailDocument catches.
		Database db = EndeavourUtil.getDatabaseNonnull();
		
		// The subject template takes the project number and the project name.
		String subject = FormTranslation.formTranslate("SafetyViolation.email.subject",
				this.getProjectNo(), projectName);
		
		// The date pattern comes from a translation key and is applied with the application
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat(Translation.translate("paddedShortDateFormatLongYear"),
				EndeavourUtil.getLocale());
		
		// Create a temporary safety violation memo
		org.garvovo.domino.Document emailDoc = db.createDocument();
		emailDoc.replaceItemValue("Form", "Memo");
		emailDoc.replaceItemValue("Subject", subject);
		RichTextItem rtItem = emailDoc.createRichTextItem("Body");
		
		// Each section is a translated template filled with one field. A null violationDate would
		// make format throw, and emailDocument would then report the error.
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.violationDate",
				sdf.format(this.violationDate)));
		// Sections are separated by two line breaks; the last section is followed by only one.
		rtItem.addNewLine(2);
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.violatorName", this.violatorPersonName));
		rtItem.addNewLine(2);
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.actionType", this.actionType));
		rtItem.addNewLine(2);
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.timeDismissed", this.timeDismissed));
		rtItem.addNewLine(2);
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.description", this.violationDescription));
		rtItem.addNewLine(2);
		rtItem.appendText(FormTranslation.formTranslate("SafetyViolation.email.detail", this.detail));
		rtItem.addNewLine();
		rtItem.compact();
		
		UserInfo userInfo = UserInfo.getUserInfo();
		String email = userInfo.getEmail();
		
		emailDoc.replaceItemValue("CopyTo", email); // put the current user on the CC
		// The memo is sent without being saved into the database.
		emailDoc.setSaveMessageOnSend(false);
		
		// The recipient is passed straight to send rather than stored in a SendTo item.
		emailDoc.send(this.violatorEmail);
		return true;
	}
	
	/**
	 * @return <code>true</code> if the email was successfully sent, <code>false</code> otherwise
	 */
	public boolean emailDocument() {
		
		// The recipient is checked before saving, so a missing email leaves the document unsaved
		// and shows a translated error.
		if (EndeavourStrings.isEmpty(this.violatorEmail)) {
			
			EndeavourUtil.addMessage(FormTranslation.formTranslate("SafetyViolation.error.noEmailFound"));
			
			return false;
		}
		
		// A failed save stops the send, so no email goes out for a record that was not stored.
		if (!saveDocument()) {
			return false;
		}
		
		// Any exception from sendEmail is logged, its message is shown to the user, and false is
		// returned.
		try {
			return sendEmail();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			EndeavourUtil.addMessage(e.getMessage());
			return false;
		}
	}
	
	/* ++++++++++++++++ Begin Pickable Support +++++++++++++++++ */
	
	@Override
	public void loadOrganizations(List<OrgEntry> organizations, String extraData) {
		// Only the first picked entry is used. A null list, an empty list or a null entry throws
		// inside the try, which falls back to a null unid and type 1, so loadOrganization(null)
		// then clears the organisation and contact.
		String unid;
		int type;
		try {
			
			OrgEntry org = organizations.get(0);
			unid = org.getOrgDbUnid();
			type = org.getType();
		} catch (Exception e) {
			unid = null;
			type = 1;
		}
		
		// Type 2 loads a contact; every other type, including the fallback 1, loads an
		// organisation.
		switch (type) {
		
		case 2: // contact
			loadContact(unid);
			break;
			
		default:
			
			loadOrganization(unid);
			break;
		}
	}

	/**
	 * Handles empty and 33-character values the same way as setViolatorDocId. Other ids go to
	 * loadOrganization only when they differ from the current violatorDocId, so posting the same
	 * id again does not clear the chosen contact.
	 */
	public void setOrganizationDocId(final String unid) {
		if (EndeavourStrings.isEmpty(unid)) {
			
			updateViolator(OrgPickerEntry.createEmptyEntry());
		} else if (unid.length() == 33) {
			
			updateViolator(OrgPickerEntry.fromValue(unid));
			
		} else if (!EndeavourStrings.equals(unid, violatorDocId)) {
			loadOrganization(unid);
		}
	}
	
	/**
	 * Returns violatorDocId for the picker.
	 */
	public String getOrganizationDocId() {
		return violatorDocId;
	}

	
	/**
	 * Looks up the organisation by universal id in the ORG database, copies its fields and then
	 * clears the contact fields. A failed lookup is logged and clears both the organisation and
	 * the contact fields.
	 */
	public void loadOrganization(final String unid) {
		
		// A null or empty id clears the organisation together with its contact fields.
		if (unid == null || EndeavourStrings.isEmpty(unid)) {
			clearOrganization();
			return;
		}
		
		try {
			Organization org = getByUnid(unid, DbKey.ORG, Organization.class, true);
			this.violatorDocId = org.getDocId();
			
			this.violatorName = org.getCompanyName();
			this.violatorAddress = org.getAddress();
			this.violatorCity = org.getCity();
			// State is taken as the abbreviation here, whereas updateViolator uses getState.
			this.violatorState = org.getStateAbbr();
			this.violatorZip = org.getZip();
			this.violatorPhone = org.getPhone();
			this.violatorFax = org.getFax();
				
			clearContact();
				
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			clearOrganization();
		}

	}
	
	/**
	 * Clear all the organization fields.
	 */
	private void clearOrganization() {
		// Besides the organisation fields, this also empties the contact id, name and email.
		this.violatorDocId = "";
		
		this.violatorName = "";
		this.violatorAddress = "";
		this.violatorCity = "";
		this.violatorState = "";
		this.violatorZip = "";
		this.violatorPhone = "";
		this.violatorFax = "";	
		
		this.violatorContactDocId = "";
		this.violatorContact = "";
		this.violatorEmail = "";
	}
	
	/**
	 * Fills the contact fields from a Contact looked up by universal id in the ORG database and
	 * refreshes the mailto link. An empty id and a failed lookup both end in clearContact, and
	 * failures are also logged.
	 */
	public void loadContact(final String unid) {
			
		try {
			if (unid == null || EndeavourStrings.isEmpty(unid)) {
				clearContact();
				return;
			}
			
			Contact contact = getByUnid(unid, DbKey.ORG, Contact.class, true);
			
			this.violatorContactDocId = contact.getDocId();
			this.violatorContact = contact.getFullName();
			this.violatorEmail = contact.getEmail();
			buildEmailLink();
			
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			clearContact();
		}
	}
	
	/**
	 * Clears all the contact fields.
	 */
	private void clearContact() {
		this.violatorContactDocId = "";
		this.violatorContact = "";
		this.violatorEmail = "";
		// Rebuilt so that the link becomes empty along with the email.
		buildEmailLink();
	}
	
	/**
	 * Setting the id resolves the whole contact, so a bound field also changes the name, email and
	 * link. It uses the same three-way choice as querySaveDocument.
	 */
	public void setViolatorContactDocId(String violatorContactDocId) {
		if (EndeavourStrings.isEmpty(violatorContactDocId)) {
			updateViolatorContact(OrgPickerEntry.createEmptyEntry());
		} else if (violatorContactDocId.length() == 33) {
			updateViolatorContact(OrgPickerEntry.fromValue(violatorContactDocId));
		} else {
			updateViolatorContact(OrgPickerEntry.fromDocId(DbKey.ORG, violatorContactDocId));
		}
	}
	
	/**
	 * Setting the id resolves the whole violator through updateViolator, so name, address, phone,
	 * fax and location all follow it.
	 */
	public void setViolatorDocId(String violatorDocId) {
		if (EndeavourStrings.isEmpty(violatorDocId)) {
			updateViolator(OrgPickerEntry.createEmptyEntry());
		} else if (violatorDocId.length() == 33) {
			updateViolator(OrgPickerEntry.fromValue(violatorDocId));
		} else {
			updateViolator(OrgPickerEntry.fromDocId(DbKey.ORG, violatorDocId));
		}
	}
	
	@Override
	public String getOrganizationDocId(String extraData) {
		// extraData is not used; both forms of getOrganizationDocId return violatorDocId.
		return violatorDocId;
	}
	
	
	/* ++++++++++++++++++ Begin Managed Bean Code ++++++++++++++++++++ */
	public boolean isNewDocument() {
		// A document counts as new until the base class reports that it has been saved to disk.
		return !isSavedToDisk();
	}
	
	/**
	 * Returns the formatted violator information.
	 * 
	 * @return The violator's information formatted, or an empty string if no violator
	 * address was set.
	 */
	public String getViolatorInformation() {
		// Only a null address gives the empty string; an empty address still produces the
		// three-line block.
		if (this.violatorAddress == null) {
			return "";
		}
		// The block is address, then location, then the phone number passed through PhoneNumbers
		// formatLenient, separated by newlines.
		return NullUtil.format("{0}\n{1}\n{2}",
				this.violatorAddress,
				this.violatorLocation,
				PhoneNumbers.get().formatLenient(this.violatorPhone));
	}
	
	/**
	 * @param violatorEmail the violatorEmail to set
	 */
	public void setViolatorEmail(String violatorEmail) {
		this.violatorEmail = violatorEmail;
		// Rebuilt here so that an edit of the email in the form also updates the link.
		buildEmailLink();
	}
	
	/**
	 * Prepares a new form: inspectedBy defaults to the current user's common name, descriptionList
	 * starts empty, and the options are built. If any step throws, the options become an empty
	 * list, while inspectedBy and descriptionList keep whatever was set before the failure.
	 */
	@Override
	protected void doInitialize() {
		try {
			this.inspectedBy = UserInfo.getUserInfo().getCommonName();
			this.descriptionList = new ArrayList<String>();
			this.descriptionOptions = getDescriptionOptionList();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
			this.descriptionOptions = new ArrayList<String>(); // so we return at least an empty list and prevent null
		}
	}
	
	/**
	 * Builds the description options from the SafetyViolations keyword values and the
	 * values found in the (SafetyViolationAreas) view.
	 * 
	 * @return A sorted list of distinct options
	 */
	public static List<String> getDescriptionOptionList() {
		// A HashSet removes duplicates between the keyword values and the view values, so Ladder
		// appearing in both is listed once. Sorting afterwards gives a fixed order, since hash
		// order is not defined.
		Set<String> descOptionSet = new HashSet<>();
		
		descOptionSet.addAll(RiskKeys.SafetyViolations.getValueList());
		
		View view = DbKey.RISK.getView("(SafetyViolationAreas)");
		
		ViewNavigator viewNav = view.createViewNav();
		viewNav.setCacheGuidance(400);
		
		for (ViewEntry viewEntry : viewNav) {
			// Null entries and entries without column values are skipped.
			if (viewEntry != null) {
				List<Object> columnValueList = viewEntry.getColumnValues();
				if (columnValueList != null && !columnValueList.isEmpty()) {
					Object value = columnValueList.get(0); // first column
					// A multi-value first column adds each of its values as a string. A single
					// value goes through String.valueOf, so a null value becomes the text null.
					if (value instanceof List) {
						List<String> valList = ((List<Object>) value).stream().map(s -> String.valueOf(s)).collect(Collectors.toList());
						descOptionSet.addAll(valList);
					} else {
						descOptionSet.add(String.valueOf(value));
					}
				}
			}
		}
		
		List<String> options = new ArrayList<>(descOptionSet);
		// Natural String order is case-sensitive, so Zinc sorts before apple.
		Collections.sort(options);
		
		return options;
	}
	
	// --- Begin generated Getters/Setters/toString/etc


	/**
	 * @return the violationDate
	 */
	public Date getViolationDate() {
		return violationDate;
	}

	/**
	 * @return the violatorDocId
	 */
	public String getViolatorDocId() {
		return violatorDocId;
	}

	/**
	 * @return the violatorName
	 */
	public String getViolatorName() {
		return violatorName;
	}

	/**
	 * @return the violatorAddress
	 */
	public String getViolatorAddress() {
		return violatorAddress;
	}

	/**
	 * @return the violatorCity
	 */
	public String getViolatorCity() {
		return violatorCity;
	}

	/**
	 * @return the violatorState
	 */
	public String getViolatorState() {
		return violatorState;
	}

	/**
	 * @return the violatorZip
	 */
	public String getViolatorZip() {
		return violatorZip;
	}

	/**
	 * @return the violatorLocation
	 */
	public String getViolatorLocation() {
		return violatorLocation;
	}

	/**
	 * @return the violatorPhone
	 */
	public String getViolatorPhone() {
		return violatorPhone;
	}

	/**
	 * @return the violatorFax
	 */
	public String getViolatorFax() {
		return violatorFax;
	}

	/**
	 * @return the violatorEntry
	 */
	public OrgPickerEntry getViolatorEntry() {
		return violatorEntry;
	}

	/**
	 * @return the violatorContactDocId
	 */
	public String getViolatorContactDocId() {
		return violatorContactDocId;
	}

	/**
	 * @return the violatorContact
	 */
	public String getViolatorContact() {
		return violatorContact;
	}

	/**
	 * @return the violatorEmail
	 */
	public String getViolatorEmail() {
		return violatorEmail;
	}

	/**
	 * @return the violatorEmailLink
	 */
	public String getViolatorEmailLink() {
		// Read by the form as the mailto link; it is derived and not mapped to an item.
		return violatorEmailLink;
	}

	/**
	 * @return the violatorContactEntry
	 */
	public OrgPickerEntry getViolatorContactEntry() {
		return violatorContactEntry;
	}

	/**
	 * @return the violatorPersonName
	 */
	public String getViolatorPersonName() {
		return violatorPersonName;
	}

	/**
	 * @return the descriptionList
	 */
	public List<String> getDescriptionList() {
		return descriptionList;
	}

	/**
	 * @return the violationDescription
	 */
	public String getViolationDescription() {
		return violationDescription;
	}

	/**
	 * @return the inspectedBy
	 */
	public String getInspectedBy() {
		return inspectedBy;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @return the nextMeetingDate
	 */
	public Date getNextMeetingDate() {
		return nextMeetingDate;
	}

	/**
	 * @return the nextMeetingTime
	 */
	public Date getNextMeetingTime() {
		return nextMeetingTime;
	}

	/**
	 * @return the meetingDetails
	 */
	public String getMeetingDetails() {
		return meetingDetails;
	}

	/**
	 * @return the resolutionDate
	 */
	public Date getResolutionDate() {
		return resolutionDate;
	}

	/**
	 * @return the recommendedResolution
	 */
	public String getRecommendedResolution() {
		return recommendedResolution;
	}

	/**
	 * @return the resolution
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * @return the timeDismissed
	 */
	public String getTimeDismissed() {
		return timeDismissed;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the descriptionOptions
	 */
	public List<String> getDescriptionOptions() {
		return descriptionOptions;
	}

	/**
	 * @return the attachmentList
	 */
	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	/**
	 * @param violationDate the violationDate to set
	 */
	public void setViolationDate(Date violationDate) {
		this.violationDate = violationDate;
	}

	/**
	 * @param violatorName the violatorName to set
	 */
	public void setViolatorName(String violatorName) {
		// Plain setter; querySaveDocument later overwrites the name from the violator id through
		// updateViolator.
		this.violatorName = violatorName;
	}

	/**
	 * @param violatorAddress the violatorAddress to set
	 */
	public void setViolatorAddress(String violatorAddress) {
		this.violatorAddress = violatorAddress;
	}

	/**
	 * @param violatorCity the violatorCity to set
	 */
	public void setViolatorCity(String violatorCity) {
		this.violatorCity = violatorCity;
	}

	/**
	 * @param violatorState the violatorState to set
	 */
	public void setViolatorState(String violatorState) {
		this.violatorState = violatorState;
	}

	/**
	 * @param violatorZip the violatorZip to set
	 */
	public void setViolatorZip(String violatorZip) {
		this.violatorZip = violatorZip;
	}

	/**
	 * @param violatorLocation the violatorLocation to set
	 */
	public void setViolatorLocation(String violatorLocation) {
		this.violatorLocation = violatorLocation;
	}

	/**
	 * @param violatorPhone the violatorPhone to set
	 */
	public void setViolatorPhone(String violatorPhone) {
		this.violatorPhone = violatorPhone;
	}

	/**
	 * @param violatorFax the violatorFax to set
	 */
	public void setViolatorFax(String violatorFax) {
		this.violatorFax = violatorFax;
	}

	/**
	 * @param violatorEntry the violatorEntry to set
	 */
	public void setViolatorEntry(OrgPickerEntry violatorEntry) {
		// Plain setter: unlike updateViolator, it leaves the id, name and address fields
		// unchanged.
		this.violatorEntry = violatorEntry;
	}

	/**
	 * @param violatorContact the violatorContact to set
	 */
	public void setViolatorContact(String violatorContact) {
		this.violatorContact = violatorContact;
	}

	/**
	 * @param violatorEmailLink the violatorEmailLink to set
	 */
	public void setViolatorEmailLink(String violatorEmailLink) {
		// Overwrites the derived link directly; the next buildEmailLink call replaces it.
		this.violatorEmailLink = violatorEmailLink;
	}

	/**
	 * @param violatorContactEntry the violatorContactEntry to set
	 */
	public void setViolatorContactEntry(OrgPickerEntry violatorContactEntry) {
		// Plain setter: unlike updateViolatorContact, it leaves the contact id, name, email and
		// link unchanged.
		this.violatorContactEntry = violatorContactEntry;
	}

	/**
	 * @param violatorPersonName the violatorPersonName to set
	 */
	public void setViolatorPersonName(String violatorPersonName) {
		this.violatorPersonName = violatorPersonName;
	}

	/**
	 * @param descriptionList the descriptionList to set
	 */
	public void setDescriptionList(List<String> descriptionList) {
		// Does not update violationDescription, which is joined from the list only during loading.
		this.descriptionList = descriptionList;
	}

	/**
	 * @param violationDescription the violationDescription to set
	 */
	public void setViolationDescription(String violationDescription) {
		// The form writes the joined string here, and descriptionList is rebuilt from it only at
		// save time.
		this.violationDescription = violationDescription;
	}

	/**
	 * @param inspectedBy the inspectedBy to set
	 */
	public void setInspectedBy(String inspectedBy) {
		this.inspectedBy = inspectedBy;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @param nextMeetingDate the nextMeetingDate to set
	 */
	public void setNextMeetingDate(Date nextMeetingDate) {
		this.nextMeetingDate = nextMeetingDate;
	}

	/**
	 * @param nextMeetingTime the nextMeetingTime to set
	 */
	public void setNextMeetingTime(Date nextMeetingTime) {
		this.nextMeetingTime = nextMeetingTime;
	}

	/**
	 * @param meetingDetails the meetingDetails to set
	 */
	public void setMeetingDetails(String meetingDetails) {
		this.meetingDetails = meetingDetails;
	}

	/**
	 * @param recommendedResolution the recommendedResolution to set
	 */
	public void setRecommendedResolution(String recommendedResolution) {
		this.recommendedResolution = recommendedResolution;
	}

	/**
	 * @param resolution the resolution to set
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * @param timeDismissed the timeDismissed to set
	 */
	public void setTimeDismissed(String timeDismissed) {
		this.timeDismissed = timeDismissed;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		// A value set here survives querySaveDocument unless it is empty, but doSaveNewDocument
		// sets Open on a first save.
		this.status = status;
	}

	/**
	 * @param descriptionOptions the descriptionOptions to set
	 */
	public void setDescriptionOptions(List<String> descriptionOptions) {
		this.descriptionOptions = descriptionOptions;
	}

	/**
	 * @param attachmentList the attachmentList to set
	 */
	public void setAttachmentList(List<FileDownload> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Status follows the date: null gives Open and any date gives Resolved, overwriting any status
	 * set earlier.
	 */
	public void setResolutionDate(Date resolutionDate) {
		this.status = (resolutionDate == null) ? "Open" : "Resolved";
		this.resolutionDate = resolutionDate;
	}

	@Override
	public String toString() {
		// Lists every field of this class through its getter, including derived and unstored ones.
		return "SafetyViolation(violationDate=" + getViolationDate() + ", violatorDocId=" + getViolatorDocId() + ", violatorName=" + getViolatorName() + ", violatorAddress=" + getViolatorAddress() + ", violatorCity=" + getViolatorCity() + ", violatorState=" + getViolatorState() + ", violatorZip=" + getViolatorZip() + ", violatorLocation=" + getViolatorLocation() + ", violatorPhone=" + getViolatorPhone() + ", violatorFax=" + getViolatorFax() + ", violatorEntry=" + getViolatorEntry() + ", violatorContactDocId=" + getViolatorContactDocId() + ", violatorContact=" + getViolatorContact() + ", violatorEmail=" + getViolatorEmail() + ", violatorEmailLink=" + getViolatorEmailLink() + ", violatorContactEntry=" + getViolatorContactEntry() + ", violatorPersonName=" + getViolatorPersonName() + ", descriptionList=" + getDescriptionList() + ", violationDescription=" + getViolationDescription() + ", inspectedBy=" + getInspectedBy() + ", detail=" + getDetail() + ", nextMeetingDate=" + getNextMeetingDate() + ", nextMeetingTime=" + getNextMeetingTime() + ", meetingDetails=" + getMeetingDetails() + ", resolutionDate=" + getResolutionDate() + ", recommendedResolution=" + getRecommendedResolution() + ", resolution=" + getResolution() + ", actionType=" + getActionType() + ", timeDismissed=" + getTimeDismissed() + ", status=" + getStatus() + ", descriptionOptions=" + getDescriptionOptions() + ", attachmentList=" + getAttachmentList() + ")";
	}

	/**
	 * Compares every field of this class through its getters, with null equal only to null;
	 * base-class state is not compared. Because descriptionOptions and attachmentList are
	 * included, two records with the same stored data differ when their loaded options or files
	 * differ.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof SafetyViolation)) return false;
		final SafetyViolation other = (SafetyViolation) o;
		// The reverse canEqual check keeps equals symmetric when a subclass overrides canEqual.
		if (!other.canEqual((Object) this)) return false;
		final Object this$violationDate = this.getViolationDate();
		final Object other$violationDate = other.getViolationDate();
		if (this$violationDate == null ? other$violationDate != null : !this$violationDate.equals(other$violationDate)) return false;
		final Object this$violatorDocId = this.getViolatorDocId();
		final Object other$violatorDocId = other.getViolatorDocId();
		if (this$violatorDocId == null ? other$violatorDocId != null : !this$violatorDocId.equals(other$violatorDocId)) return false;
		final Object this$violatorName = this.getViolatorName();
		final Object other$violatorName = other.getViolatorName();
		if (this$violatorName == null ? other$violatorName != null : !this$violatorName.equals(other$violatorName)) return false;
		final Object this$violatorAddress = this.getViolatorAddress();
		final Object other$violatorAddress = other.getViolatorAddress();
		if (this$violatorAddress == null ? other$violatorAddress != null : !this$violatorAddress.equals(other$violatorAddress)) return false;
		final Object this$violatorCity = this.getViolatorCity();
		final Object other$violatorCity = other.getViolatorCity();
		if (this$violatorCity == null ? other$violatorCity != null : !this$violatorCity.equals(other$violatorCity)) return false;
		final Object this$violatorState = this.getViolatorState();
		final Object other$violatorState = other.getViolatorState();
		if (this$violatorState == null ? other$violatorState != null : !this$violatorState.equals(other$violatorState)) return false;
		final Object this$violatorZip = this.getViolatorZip();
		final Object other$violatorZip = other.getViolatorZip();
		if (this$violatorZip == null ? other$violatorZip != null : !this$violatorZip.equals(other$violatorZip)) return false;
		final Object this$violatorLocation = this.getViolatorLocation();
		final Object other$violatorLocation = other.getViolatorLocation();
		if (this$violatorLocation == null ? other$violatorLocation != null : !this$violatorLocation.equals(other$violatorLocation)) return false;
		final Object this$violatorPhone = this.getViolatorPhone();
		final Object other$violatorPhone = other.getViolatorPhone();
		if (this$violatorPhone == null ? other$violatorPhone != null : !this$violatorPhone.equals(other$violatorPhone)) return false;
		final Object this$violatorFax = this.getViolatorFax();
		final Object other$violatorFax = other.getViolatorFax();
		if (this$violatorFax == null ? other$violatorFax != null : !this$violatorFax.equals(other$violatorFax)) return false;
		final Object this$violatorEntry = this.getViolatorEntry();
		final Object other$violatorEntry = other.getViolatorEntry();
		if (this$violatorEntry == null ? other$violatorEntry != null : !this$violatorEntry.equals(other$violatorEntry)) return false;
		final Object this$violatorContactDocId = this.getViolatorContactDocId();
		final Object other$violatorContactDocId = other.getViolatorContactDocId();
		if (this$violatorContactDocId == null ? other$violatorContactDocId != null : !this$violatorContactDocId.equals(other$violatorContactDocId)) return false;
		final Object this$violatorContact = this.getViolatorContact();
		final Object other$violatorContact = other.getViolatorContact();
		if (this$violatorContact == null ? other$violatorContact != null : !this$violatorContact.equals(other$violatorContact)) return false;
		final Object this$violatorEmail = this.getViolatorEmail();
		final Object other$violatorEmail = other.getViolatorEmail();
		if (this$violatorEmail == null ? other$violatorEmail != null : !this$violatorEmail.equals(other$violatorEmail)) return false;
		final Object this$violatorEmailLink = this.getViolatorEmailLink();
		final Object other$violatorEmailLink = other.getViolatorEmailLink();
		if (this$violatorEmailLink == null ? other$violatorEmailLink != null : !this$violatorEmailLink.equals(other$violatorEmailLink)) return false;
		final Object this$violatorContactEntry = this.getViolatorContactEntry();
		final Object other$violatorContactEntry = other.getViolatorContactEntry();
		if (this$violatorContactEntry == null ? other$violatorContactEntry != null : !this$violatorContactEntry.equals(other$violatorContactEntry)) return false;
		final Object this$violatorPersonName = this.getViolatorPersonName();
		final Object other$violatorPersonName = other.getViolatorPersonName();
		if (this$violatorPersonName == null ? other$violatorPersonName != null : !this$violatorPersonName.equals(other$violatorPersonName)) return false;
		final Object this$descriptionList = this.getDescriptionList();
		final Object other$descriptionList = other.getDescriptionList();
		if (this$descriptionList == null ? other$descriptionList != null : !this$descriptionList.equals(other$descriptionList)) return false;
		final Object this$violationDescription = this.getViolationDescription();
		final Object other$violationDescription = other.getViolationDescription();
		if (this$violationDescription == null ? other$violationDescription != null : !this$violationDescription.equals(other$violationDescription)) return false;
		final Object this$inspectedBy = this.getInspectedBy();
		final Object other$inspectedBy = other.getInspectedBy();
		if (this$inspectedBy == null ? other$inspectedBy != null : !this$inspectedBy.equals(other$inspectedBy)) return false;
		final Object this$detail = this.getDetail();
		final Object other$detail = other.getDetail();
		if (this$detail == null ? other$detail != null : !this$detail.equals(other$detail)) return false;
		final Object this$nextMeetingDate = this.getNextMeetingDate();
		final Object other$nextMeetingDate = other.getNextMeetingDate();
		if (this$nextMeetingDate == null ? other$nextMeetingDate != null : !this$nextMeetingDate.equals(other$nextMeetingDate)) return false;
		final Object this$nextMeetingTime = this.getNextMeetingTime();
		final Object other$nextMeetingTime = other.getNextMeetingTime();
		if (this$nextMeetingTime == null ? other$nextMeetingTime != null : !this$nextMeetingTime.equals(other$nextMeetingTime)) return false;
		final Object this$meetingDetails = this.getMeetingDetails();
		final Object other$meetingDetails = other.getMeetingDetails();
		if (this$meetingDetails == null ? other$meetingDetails != null : !this$meetingDetails.equals(other$meetingDetails)) return false;
		final Object this$resolutionDate = this.getResolutionDate();
		final Object other$resolutionDate = other.getResolutionDate();
		if (this$resolutionDate == null ? other$resolutionDate != null : !this$resolutionDate.equals(other$resolutionDate)) return false;
		final Object this$recommendedResolution = this.getRecommendedResolution();
		final Object other$recommendedResolution = other.getRecommendedResolution();
		if (this$recommendedResolution == null ? other$recommendedResolution != null : !this$recommendedResolution.equals(other$recommendedResolution))
			return false;
		final Object this$resolution = this.getResolution();
		final Object other$resolution = other.getResolution();
		if (this$resolution == null ? other$resolution != null : !this$resolution.equals(other$resolution)) return false;
		final Object this$actionType = this.getActionType();
		final Object other$actionType = other.getActionType();
		if (this$actionType == null ? other$actionType != null : !this$actionType.equals(other$actionType)) return false;
		final Object this$timeDismissed = this.getTimeDismissed();
		final Object other$timeDismissed = other.getTimeDismissed();
		if (this$timeDismissed == null ? other$timeDismissed != null : !this$timeDismissed.equals(other$timeDismissed)) return false;
		final Object this$status = this.getStatus();
		final Object other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
		final Object this$descriptionOptions = this.getDescriptionOptions();
		final Object other$descriptionOptions = other.getDescriptionOptions();
		if (this$descriptionOptions == null ? other$descriptionOptions != null : !this$descriptionOptions.equals(other$descriptionOptions)) return false;
		final Object this$attachmentList = this.getAttachmentList();
		final Object other$attachmentList = other.getAttachmentList();
		if (this$attachmentList == null ? other$attachmentList != null : !this$attachmentList.equals(other$attachmentList)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		// A subclass that adds state can override this to refuse equality with a plain
		// SafetyViolation.
		return other instanceof SafetyViolation;
	}

	@Override
	public int hashCode() {
		// Combines the same fields in the same order as equals, so equal objects hash alike. Each
		// step is result times 59 plus the field hash, or 43 for null; two null fields give
		// 1*59+43 = 102, then 102*59+43 = 6061.
		final int PRIME = 59;
		int result = 1;
		final Object $violationDate = this.getViolationDate();
		result = result * PRIME + ($violationDate == null ? 43 : $violationDate.hashCode());
		final Object $violatorDocId = this.getViolatorDocId();
		result = result * PRIME + ($violatorDocId == null ? 43 : $violatorDocId.hashCode());
		final Object $violatorName = this.getViolatorName();
		result = result * PRIME + ($violatorName == null ? 43 : $violatorName.hashCode());
		final Object $violatorAddress = this.getViolatorAddress();
		result = result * PRIME + ($violatorAddress == null ? 43 : $violatorAddress.hashCode());
		final Object $violatorCity = this.getViolatorCity();
		result = result * PRIME + ($violatorCity == null ? 43 : $violatorCity.hashCode());
		final Object $violatorState = this.getViolatorState();
		result = result * PRIME + ($violatorState == null ? 43 : $violatorState.hashCode());
		final Object $violatorZip = this.getViolatorZip();
		result = result * PRIME + ($violatorZip == null ? 43 : $violatorZip.hashCode());
		final Object $violatorLocation = this.getViolatorLocation();
		result = result * PRIME + ($violatorLocation == null ? 43 : $violatorLocation.hashCode());
		final Object $violatorPhone = this.getViolatorPhone();
		result = result * PRIME + ($violatorPhone == null ? 43 : $violatorPhone.hashCode());
		final Object $violatorFax = this.getViolatorFax();
		result = result * PRIME + ($violatorFax == null ? 43 : $violatorFax.hashCode());
		final Object $violatorEntry = this.getViolatorEntry();
		result = result * PRIME + ($violatorEntry == null ? 43 : $violatorEntry.hashCode());
		final Object $violatorContactDocId = this.getViolatorContactDocId();
		result = result * PRIME + ($violatorContactDocId == null ? 43 : $violatorContactDocId.hashCode());
		final Object $violatorContact = this.getViolatorContact();
		result = result * PRIME + ($violatorContact == null ? 43 : $violatorContact.hashCode());
		final Object $violatorEmail = this.getViolatorEmail();
		result = result * PRIME + ($violatorEmail == null ? 43 : $violatorEmail.hashCode());
		final Object $violatorEmailLink = this.getViolatorEmailLink();
		result = result * PRIME + ($violatorEmailLink == null ? 43 : $violatorEmailLink.hashCode());
		final Object $violatorContactEntry = this.getViolatorContactEntry();
		result = result * PRIME + ($violatorContactEntry == null ? 43 : $violatorContactEntry.hashCode());
		final Object $violatorPersonName = this.getViolatorPersonName();
		result = result * PRIME + ($violatorPersonName == null ? 43 : $violatorPersonName.hashCode());
		final Object $descriptionList = this.getDescriptionList();
		result = result * PRIME + ($descriptionList == null ? 43 : $descriptionList.hashCode());
		final Object $violationDescription = this.getViolationDescription();
		result = result * PRIME + ($violationDescription == null ? 43 : $violationDescription.hashCode());
		final Object $inspectedBy = this.getInspectedBy();
		result = result * PRIME + ($inspectedBy == null ? 43 : $inspectedBy.hashCode());
		final Object $detail = this.getDetail();
		result = result * PRIME + ($detail == null ? 43 : $detail.hashCode());
		final Object $nextMeetingDate = this.getNextMeetingDate();
		result = result * PRIME + ($nextMeetingDate == null ? 43 : $nextMeetingDate.hashCode());
		final Object $nextMeetingTime = this.getNextMeetingTime();
		result = result * PRIME + ($nextMeetingTime == null ? 43 : $nextMeetingTime.hashCode());
		final Object $meetingDetails = this.getMeetingDetails();
		result = result * PRIME + ($meetingDetails == null ? 43 : $meetingDetails.hashCode());
		final Object $resolutionDate = this.getResolutionDate();
		result = result * PRIME + ($resolutionDate == null ? 43 : $resolutionDate.hashCode());
		final Object $recommendedResolution = this.getRecommendedResolution();
		result = result * PRIME + ($recommendedResolution == null ? 43 : $recommendedResolution.hashCode());
		final Object $resolution = this.getResolution();
		result = result * PRIME + ($resolution == null ? 43 : $resolution.hashCode());
		final Object $actionType = this.getActionType();
		result = result * PRIME + ($actionType == null ? 43 : $actionType.hashCode());
		final Object $timeDismissed = this.getTimeDismissed();
		result = result * PRIME + ($timeDismissed == null ? 43 : $timeDismissed.hashCode());
		final Object $status = this.getStatus();
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		final Object $descriptionOptions = this.getDescriptionOptions();
		result = result * PRIME + ($descriptionOptions == null ? 43 : $descriptionOptions.hashCode());
		final Object $attachmentList = this.getAttachmentList();
		result = result * PRIME + ($attachmentList == null ? 43 : $attachmentList.hashCode());
		return result;
	}

	// --- End Getters/Setters

}
