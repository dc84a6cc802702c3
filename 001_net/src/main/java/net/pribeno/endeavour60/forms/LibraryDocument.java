/*
 * Represents a document-library entry of three kinds (attachment, email or document) and stores it
 * in the library database through column annotations and the CMSDocument hooks it overrides.
 * doLoadDocument takes the type from the form name and turns the organisation and contact picker
 * entries into transient company and contact details. It also reads the HTML body and attachment
 * list, builds the category choices and reconciles the folder name with the folder doc ID. Before
 * a save, querySaveDocument re-derives the folder name from its ID; doSaveDocument then writes the
 * picker entries, the body as MIME and any pending upload. When a new document has an emailId,
 * doSaveNewDocument copies that mail's headers, a PDF of its body and its file attachments into
 * the document; the folder and category lists are loaded lazily and cached in fields.
 */
package net.pribeno.endeavour60.forms;

import com.lowagie.text.DocumentException;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.HtmlToPdf;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.References;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.beans.FormTranslation;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.persistence.DocumentDateOnlyConverter;
import net.pribeno.endeavour60.persistence.DocumentDateTimeConverter;
import net.pribeno.endeavour60.pickers.OrgPickerEntry;
import net.pribeno.endeavour60.references.DocLibKeys;
import net.pribeno.endeavour60.references.RefKeys;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;

/**
 * Editing needs the DocumentLibrary_Edit menu key. Each listed form name must match a DocumentType
 * constant, because doLoadDocument converts getForm() with DocumentType.valueOf.
 */
@UsesMenuAccess(editKeyList=MenuAccessKey.DocumentLibrary_Edit)
@FormInfo(formName = {
		"Attachment",
		"Email",
		"Document" }, dbKey = DbKey.DOCLIB)
public class LibraryDocument extends CMSDocument {
	private static final long serialVersionUID = 1L;
	// loadCategories adds this value to every list it returns, and createDocument seeds new
	// documents with the same literal.
	public static final String DEFAULT_CATEGORY = "General Documents";

	// Constant names double as form names: valueOf in doLoadDocument throws
	// IllegalArgumentException for any other form, and getDocumentFormName writes the name back.
	public enum DocumentType {
		Attachment,
		Email,
		Document
	}

	@NotNull
	@Column("Dated")
	@Convert(DocumentDateOnlyConverter.class)
	private Date dated;

	@Column("FolderType")
	private String folder;

	// Cache that stays null until getFolderList or loadFolders fills it; createCustomFolder
	// appends to it and re-sorts it.
	private List<Folder> folderList;

	// The doc ID is what querySaveDocument trusts; the folder display name is re-derived from it.
	// The "Folder" group is what isFieldGroupChanged checks there.
	@NotEmpty
	@Monitored(fieldGroup = "Folder")
	@Column("FolderDocID")
	@ValidDocID
	private String folderDocId;

	@Column("Categories")
	private List<String> categories;

	// Choice list for the category picker; it is never persisted and is rebuilt whenever the
	// folder may have changed.
	private List<String> categoryList;

	@NotEmpty
	@Column("Description")
	private String description;

	@Column("ProjectArea")
	private String area;

	@Column("CompanyName")
	private String organizationName;

	@Column("OrgDocID")
	@ValidDocID
	private String organizationDocId;

	// Stored as the CompanyEntry item on every save; it is never null once loadOrganization has
	// run, because empty input becomes an empty entry.
	private OrgPickerEntry organizationEntry;

	@Column("Contact")
	private String contactName;

	@Column("ContactDocID")
	@ValidDocID
	private String contactDocId;

	private OrgPickerEntry contactEntry;

	// Not a column: it is set from the form name on load, or through setType for a new document.
	@NotNull
	private DocumentType type;

	// Refreshed from the Attachments item after load, after an upload in doSaveDocument and after
	// addEmail saves.
	private List<FileDownload> attachmentList;
	// Pending upload, handed to CMSDocumentUtil.uploadFile on each save.
	private FileAttachment newAttachment;
	// UNID of a message in the current user's mail database; a non-empty value makes
	// doSaveNewDocument import that message.
	private String emailId;
	private String body;

	// For new emails
	@Column("From")
	private String from;
	@Column("PostedDate")
	@Convert(DocumentDateTimeConverter.class)
	private Date postedDate;
	@Column("Subject")
	private String subject;
	@Column("SendTo")
	private List<String> sendTo;
	@Column("CopyTo")
	private List<String> copyTo;
	@Column("BlindCopyTo")
	private List<String> blindCopyTo;

	// Values from Organisation (transient)
	private String companyAddress;
	private String companyLocation;
	private String companyPhone;
	private String companyFax;

	// Values from Contact (transient)
	private String contactTitle;
	private String contactEmail;

	public LibraryDocument() {
	}

	public LibraryDocument(Document document) {
		super(document);
	}

	// Loads just the folder and categories fields of the library document with this UNID, then
	// builds the same merged, sorted choice list that the instance uses.
	public static List<String> getCategoryList (
			@NotEmpty @NonNull String unid)
	throws CMSDocumentException {
		org.garvovo.domino.Document doc = DbKey.DOCLIB.getDocumentByUNID(unid);
		LibraryDocument libraryDocument = new LibraryDocument();
		CMSDocumentUtil.loadFieldList(libraryDocument, doc, Arrays.asList("folder", "categories"), false);
		return loadCategories(libraryDocument.getFolder(), libraryDocument.getCategories());
	}

	public void loadFolders() {
		folderList = getFolders(getProjectNo());
	}

	@SuppressWarnings("null")
	public static int getFolderDigits() {
		return Objects.requireNonNull(DocLibKeys.FolderNumberDigits.number().orElse(4));
	}
	
	public List<Folder> getFolders (String projectNo) {
		return Folder.getFolderList(projectNo);
	}

	@Override
	protected void doLoadDocument (org.garvovo.domino.Document doc) {
		// Any form name outside the three enum constants makes this throw.
		type = DocumentType.valueOf (getForm());
		// Organisation must load before the contact. loadOrganization(entry) clears the contact
		// whenever it changes anything, so the reverse order would wipe the contact just loaded.
		organizationEntry = OrgPickerEntry.fromDocument(doc, "CompanyEntry", organizationDocId);
		loadOrganization (organizationEntry);
		contactEntry = OrgPickerEntry.contactFromDocument(doc, "ContactEntry", contactDocId);
		loadContact (contactEntry);

		body = getRichText(doc, "Body");
		// An empty body is turned into null so that doSaveDocument leaves the stored Body item
		// alone.
		if (body != null && "".equals(body)) {
			body = null;
		}
		attachmentList = loadAttachments("Attachments");

		// Build the category list for the current folder
		categoryList = loadCategories(folder, categories);

		// Local copies are effectively final, so the lambda below can capture folderName.
		String folderDocId = this.folderDocId;
		String folderName = this.folder;
		if (EndeavourStrings.isEmpty(folderDocId) && EndeavourStrings.isNotEmpty(folderName)) {
			// Name is known but the ID is not: the ID is taken from the first cached folder whose
			// full name matches, or "" when none does.
			this.folderDocId = getFolderList().stream().filter(folderDoc -> folderName.equals(folderDoc.getFullName())).findFirst().map(CMSDocument::getDocId).orElse("");
		} else if (EndeavourStrings.isEmpty(folderName) && EndeavourStrings.isNotEmpty(folderDocId)) {
			// Sync to/from in case of mismatch
			Folder folder = CMSDocument.getData(folderDocId, Folder.class, Arrays.asList("number", "name")).orElse(null);
			if (folder == null) {
				this.folderDocId = "";
				this.folder = "";
			} else {
				this.folder = Folder.formatFullName(folder);
			}
		}
	}

	@Override
	public String getFormTitle() {
		// Builds "folder - description", with a translated placeholder for either part when it is
		// empty. For example, folder "X" and description "Y" give "X - Y".
		StringBuilder title = new StringBuilder();
		String folder = getFolder();
		if (EndeavourStrings.isEmpty(folder)) {
			title.append(FormTranslation.formTranslate("LibraryDocument.noFolder"));
		} else {
			title.append(folder);
		}
		title.append(" - ");
		String description = getDescription();
		if (EndeavourStrings.isEmpty(description)) {
			title.append(FormTranslation.formTranslate("LibraryDocument.noDescription"));
		} else {
			title.append(description);
		}
		return title.toString();
	}

	// The reference key is "FolderCategories-" plus the folder; a null folder yields
	// "FolderCategories-null", because StringBuilder appends null as that text.
	private static List<String> loadCategories (String folder, List<String> existingCategories) {
		References references = References.getReferences();
		List<String> categoryList = new ArrayList<>();
		StringBuilder catKey = new StringBuilder(30);
		catKey.append("FolderCategories-");
		catKey.append(folder);

		String[] stdCats = references.getReferenceAsArray(DbKey.DOCLIB, catKey.toString());
		// A missing or empty reference, or a blank first entry, leaves only the default category.
		if (stdCats == null || stdCats.length == 0 || EndeavourStrings.isEmpty(stdCats[0])) {
			categoryList.add(DEFAULT_CATEGORY);
		} else {
			categoryList.addAll(Arrays.asList(stdCats));
			if (!categoryList.contains(DEFAULT_CATEGORY)) {
				categoryList.add(DEFAULT_CATEGORY);
			}
		}

		List<String> categories = existingCategories;
		if (categories == null) {
			categories = Collections.emptyList();
		}
		// The document's own categories are kept even when the folder doesn't list them, and
		// duplicates are skipped. Example: reference ["Plans","Letters"] and existing
		// ["Zeta","Plans"] sort to ["General Documents","Letters","Plans","Zeta"].
		for (String cat : categories) {
			if (!categoryList.contains(cat)) {
				categoryList.add(cat);
			}
		}
		Collections.sort(categoryList);
		return categoryList;
	}

	@Override
	protected void doInitialize() {
		// Gives new documents a mutable list, which appendCategory relies on.
		categories = new ArrayList<>();
	}

	@Override
	public void createDocument (ParentDocumentContext contextDocumentList) {
		Folder folder;
		try {
			folder = contextDocumentList.getFirstDocument(Folder.class);
		} catch (Exception e) {
			folder = null;
		}
		if (folder != null) {
			setFolder(folder.getFullName());
			setFolderDocId(folder.getDocId());
		}
		categories = new ArrayList<>();
		categories.add("General Documents");
	}

	@Override
	protected void doSaveNewDocument (org.garvovo.domino.Document doc) {
		// The mail import runs only for new documents; checked exceptions are logged and then
		// rethrown unchecked, so the save fails.
		if (EndeavourStrings.isNotEmpty(emailId)) {
			try {
				addEmail (doc, emailId);
			} catch (IOException | DocumentException ioe) {
				EndeavourUtil.logException(ioe);
				throw new RuntimeException(ioe);
			}
		}
	}

	@Override
	protected boolean querySaveDocument() {
		// Runs only for new documents or when the Folder group changed. It re-derives the folder
		// name from folderDocId, clearing both fields if the ID is empty or the folder no longer
		// exists, and it never vetoes the save.
		if (! isSavedToDisk() ||
			isFieldGroupChanged("Folder")) {
			String folderDocId = this.folderDocId;
			if (EndeavourStrings.isEmpty(folderDocId)) {
				this.folderDocId = "";
				this.folder = "";
			} else {
				Folder folder = CMSDocument.getData(folderDocId, Folder.class, Arrays.asList("number", "name")).orElse(null);
				if (folder == null) {
					this.folderDocId = "";
					this.folder = "";
				} else {
					this.folder = Folder.formatFullName(folder);
				}
			}
			// Category choices are rebuilt so they match the folder now resolved.
			categoryList = loadCategories(this.folder, categories);
		}
		return true;
	}

	@Override
	protected void doSaveDocument (org.garvovo.domino.Document doc) {
		// Both picker entries are written on every save, even when they are empty.
		doc.replaceItemValue("CompanyEntry", organizationEntry);
		doc.replaceItemValue("ContactEntry", contactEntry);

		// Save the body as MIME HTML
		if (body != null) {
			if (EndeavourDominoUtil.hasItem (doc, "Body")) {
				doc.removeItem ("Body");
			}
			Session session = EndeavourUtil.getSession();
			MIMEEntity body = doc.createMIMEEntity("Body");
			try (Stream stream = session.createStream()) {
				stream.writeText (this.body);
				body.setContentFromText(stream,"text/html;charset=UTF-8", MIMEEntity.ENC_NONE);
			}
			doc.closeMIMEEntities(true);
		}
		// The attachment list is re-read only when uploadFile reports true.
		if (CMSDocumentUtil.uploadFile (doc, "Attachments", newAttachment)) {
			attachmentList = loadAttachments("Attachments");
		}
	}

	public void reloadAttachments() {
		attachmentList = loadAttachments("Attachments");
	}

	// Returns false when any cached folder already uses this number, and true otherwise, including
	// when the list is empty.
	public boolean validateNewFolderNo (int folderNo) {
		for (Folder folder : getFolderList()) {
			if (folder.getNumber() == folderNo) {
				return false;
			}
		}
		return true;
	}

	public void loadOrganization (OrgPickerEntry entry) {
		loadOrganization(entry, true);
	}

	// An empty or null entry clears every organisation field and counts as a change. An entry
	// without an org doc ID is stored, but leaves the name and company details as they were and is
	// not a change. clearContact decides whether a change also clears the contact; setCompanyDocId
	// passes false, so the contact is kept.
	public void loadOrganization (OrgPickerEntry entry, boolean clearContact) {
		boolean changed = false;
		if (entry == null || entry.isEmpty()) {
			organizationEntry = OrgPickerEntry.createEmptyEntry();
			organizationName = "";
			organizationDocId = "";
			companyAddress = "";
			companyLocation = "";
			companyPhone = "";
			companyFax = "";
			changed = true;
		} else {
			organizationEntry = entry;
			String orgDocId = entry.getOrgDocId();
			if (EndeavourStrings.isNotEmpty(orgDocId)) {
				Organization org = new Organization(entry.getEndeavourDocument());
				organizationName = entry.getCompanyName();
				organizationDocId = orgDocId;
				companyAddress = org.getAddress();
				companyLocation = org.getLocation();
				companyPhone = org.getPhone();
				companyFax = org.getFax();
				changed = true;
			}
		}
		if (changed && clearContact) {
			loadContact(null);
		}
	}

	// An empty or null entry resets every contact field to an empty entry and "". Otherwise the
	// name and doc ID come from the entry, and the job title and email come from the linked
	// Contact.
	public void loadContact (OrgPickerEntry entry) {
		if (entry == null || entry.isEmpty()) {
			contactEntry = OrgPickerEntry.createEmptyEntry();
			contactName = "";
			contactDocId = "";
			contactTitle = "";
			contactEmail = "";
		} else {
			contactEntry = entry;
			contactName = entry.getName();
			contactDocId = entry.getDocId();
			Contact contact = new Contact (entry.getEndeavourDocument());
			contactTitle = contact.getJobTitle();
			contactEmail = contact.getEmail();
		}
	}

	/**
	 * @return the dated
	 */
	public Date getDated() {
		return dated;
	}

	/**
	 * @param dated the dated to set
	 */
	public void setDated(Date dated) {
		this.dated = dated;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	/**
	 * @return the categories
	 */
	public List<String> getCategories() {
		return categories;
	}

	/**
	 * @param categories the categories to set
	 */
	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	/**
	 * @param category Category to append
	 */
	public void appendCategory (String category) {
		// categories must already be non-null, which doInitialize or loading ensures. A null or
		// duplicate category is ignored. getCategoryList fills the cached list first, so the new
		// value is added to the full list and not to a null field.
		if (category != null && ! categories.contains(category)) {
			categories.add (category);
			// Make sure the category list is loaded
			getCategoryList();
			if (! this.categoryList.contains(category)) {
				this.categoryList.add (category);
				Collections.sort (this.categoryList);
			}
		}
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the newAttachment
	 */
	public FileAttachment getNewAttachment() {
		return newAttachment;
	}

	/**
	 * @param newAttachment the newAttachment to set
	 */
	public void setNewAttachment(FileAttachment newAttachment) {
		this.newAttachment = newAttachment;
	}

	/**
	 * @return the postedDate
	 */
	public Date getPostedDate() {
		return postedDate;
	}

	/**
	 * @param postedDate the postedDate to set
	 */
	public void setPostedDate(Date postedDate) {
		this.postedDate = postedDate;
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getCompanyName()
	 */
	@Override
	public String getCompanyName() {
		return organizationName;
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getCompanyDocId()
	 */
	@Override
	public String getCompanyDocId() {
		return organizationDocId;
	}

	/**
	 * @return the contactName
	 */
	public String getContactName() {
		return contactName;
	}

	/**
	 * @return the contactDocId
	 */
	public String getContactDocId() {
		return contactDocId;
	}

	/**
	 * @return the type
	 */
	public DocumentType getType() {
		return type;
	}

	/**
	 * @return the attachmentList
	 */
	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	/**
	 * @return the from
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the sendTo
	 */
	public List<String> getSendTo() {
		return sendTo;
	}

	/**
	 * @return the copyTo
	 */
	public List<String> getCopyTo() {
		return copyTo;
	}

	/**
	 * @return the blindCopyTo
	 */
	public List<String> getBlindCopyTo() {
		return blindCopyTo;
	}

	/**
	 * @return the companyAddress
	 */
	public String getCompanyAddress() {
		return companyAddress;
	}

	/**
	 * @return the companyLocation
	 */
	public String getCompanyLocation() {
		return companyLocation;
	}

	/**
	 * @return the companyPhone
	 */
	public String getCompanyPhone() {
		return companyPhone;
	}

	/**
	 * @return the companyFax
	 */
	public String getCompanyFax() {
		return companyFax;
	}

	/**
	 * @return the contactTitle
	 */
	public String getContactTitle() {
		return contactTitle;
	}

	/**
	 * @return the contactEmail
	 */
	public String getContactEmail() {
		return contactEmail;
	}

	/**
	 * @return the folderList
	 */
	public List<Folder> getFolderList() {
		// Loads the project's folders on first access and reuses them after that.
		if (folderList == null) {
			loadFolders();
		}
		return folderList;
	}

	/**
	 * @return the folderDocId
	 */
	public String getFolderDocId() {
		return folderDocId;
	}

	/**
	 * @param folderDocId the folderDocId to set
	 */
	public void setFolderDocId(String folderDocId) {
		this.folderDocId = folderDocId;
	}

	/**
	 * @return the categoryList
	 */
	public List<String> getCategoryList() {
		// Built lazily from the current folder and categories, and reset only by the code paths
		// that reassign it.
		if (categoryList == null) {
			categoryList = loadCategories (folder, categories);
		}
		return categoryList;
	}

	public boolean isTypeEmail() {
		return type == DocumentType.Email;
	}

	public boolean isTypeAttachment() {
		return type == DocumentType.Attachment;
	}

	public boolean isTypeDocument() {
		return type == DocumentType.Document;
	}

	public OrgPickerEntry getCompanyEntry() {
		return organizationEntry;
	}

	public OrgPickerEntry getContactEntry() {
		return contactEntry;
	}

	public void setType(DocumentType type) {
		this.type = type;
	}

	public String getOrganizationDocId() {
		return organizationDocId;
	}

	public void setOrganizationDocId(String organizationDocId) {
		// Goes through setCompanyDocId so the picker entry and the company details are resolved as
		// well.
		setCompanyDocId(organizationDocId);
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public OrgPickerEntry getOrganizationEntry() {
		return organizationEntry;
	}

	/**
	 * @see net.pribeno.endeavour60.forms.CMSDocument#setCompanyDocId(java.lang.String)
	 */
	@Override
	public void setCompanyDocId(String companyDocId) {
		OrgPickerEntry entry;
		// An empty ID gives an empty entry. A value of exactly 33 characters is parsed with
		// OrgPickerEntry.fromValue, and any other value is looked up as a doc ID in DbKey.ORG; the
		// contact is kept.
		if (EndeavourStrings.isEmpty(companyDocId)) {
			entry = OrgPickerEntry.createEmptyEntry();
		} else if (companyDocId.length() == 33) {
			entry = OrgPickerEntry.fromValue(companyDocId);
		} else {
			entry = OrgPickerEntry.fromDocId(DbKey.ORG, companyDocId);
		}
		loadOrganization(entry, false);
	}

	public void setContactDocId(String contactDocId) {
		OrgPickerEntry entry;
		// Same three-way choice as setCompanyDocId, also looking up DbKey.ORG; the result replaces
		// all contact fields.
		if (EndeavourStrings.isEmpty(contactDocId)) {
			entry = OrgPickerEntry.createEmptyEntry();
		} else if (contactDocId.length() == 33) {
			entry = OrgPickerEntry.fromValue(contactDocId);
		} else {
			entry = OrgPickerEntry.fromDocId(DbKey.ORG, contactDocId);
		}
		loadContact(entry);
	}

	public Folder createCustomFolder (String folderName, Integer folderNo) {
		// folderNo is unboxed for this check, so it must not be null; on a number clash null is
		// returned and nothing is created.
		if (! validateNewFolderNo (folderNo)) {
			// Folder number clash
			return null;
		}
		Folder folder = Folder.createCustomFolder (folderName, folderNo);
		// Ensures the cache is loaded before appending, so the new folder isn't lost when the list
		// is loaded later; the sort then uses Folder's natural ordering.
		getFolderList();
		folderList.add (folder);
		Collections.sort(folderList);
		return folder;
	}

	/* (non-Javadoc)
	 * @see net.pribeno.endeavour60.forms.CMSDocument#getDocumentFormName()
	 */
	@Override
	public String getDocumentFormName() throws Exception {
		// With no type set yet, the form name defaults to "Document".
		return type == null ? DocumentType.Document.toString() : type.toString();
	}

	// Copies a mail from the user's mail database into doc. It writes the header items, a PDF of
	// the body as "email.pdf", and each file attachment under its original name. It then saves doc
	// and deletes the temporary files.
	public void addEmail (org.garvovo.domino.Document doc, String emailId) throws IOException, DocumentException {
		Session session = EndeavourUtil.getSession();
		// Conversion of MIME to rich text is switched on for reading the mail, and switched off
		// again before the save below.
		session.setConvertMime(true);
		session.setConvertMIME(true);
		Database db = EndeavourUtil.getUserMailDatabase(session);
		org.garvovo.domino.Document emailDoc = db.getDocumentByUNID(emailId);
		emailDoc.setPreferJavaDates(true);

		from = emailDoc.getItemValueString("From");
		// A mail without PostedDate makes this throw NullPointerException, so the import is
		// aborted.
		postedDate = Objects.requireNonNull(emailDoc.getItemValue("PostedDate", Date.class));
		sendTo = NullUtil.getItemValues(emailDoc, "SendTo", String.class);
		copyTo = NullUtil.getItemValues(emailDoc, "CopyTo", String.class);
		blindCopyTo = NullUtil.getItemValues(emailDoc, "BlindCopyTo", String.class);
		subject = emailDoc.getItemValueString("Subject");
		body = getRichText(emailDoc, "Body");

		// Stored as a Domino DateTime instead of a Java Date.
		DateTime postedDateTime = session.createDateTime(postedDate);

		doc.replaceItemValue("From", from);
		doc.replaceItemValue("PostedDate", postedDateTime);
		doc.replaceItemValue("SendTo", sendTo);
		doc.replaceItemValue("CopyTo", copyTo);
		doc.replaceItemValue("BlindCopyTo", blindCopyTo);
		doc.replaceItemValue("Subject", subject);

		// Work out the mail server host, falling back to the current request's host
		HttpServletRequest request = EndeavourUtil.getCurrentHttpServletRequest().orElseThrow(() -> new IllegalStateException("Unable to locate the current servlet request"));
		String mailHttpHost = RefKeys.MailServerURL.text().orElse(null);
		if (EndeavourStrings.isEmpty(mailHttpHost)) {
			String requestUri = NullUtil.toString(request.getRequestURL());
			URI hostUrl = URI.create (requestUri);
			mailHttpHost = NullUtil.stringBuilder (hostUrl.getScheme()).append("://").append(hostUrl.getHost()).toString();
		}
		// Render the mail body as a PDF
		Path emailBodyFile = HtmlToPdf.create().includeAttachments(false).outputFileName("docEmail").fromNotesDocument (emailDoc, "Body");

		// Collects every temporary file so that the finally block deletes it, even when a later
		// upload or the save fails.
		List<Path> tempFileList = new ArrayList<>();
		try {
			CMSDocumentUtil.uploadFileFromDisk (doc, "Attachments", emailBodyFile, "email.pdf", false);
			tempFileList.add (emailBodyFile);

			RichTextItem rtItem = CMSDocumentUtil.getRichTextItem (emailDoc, "Body");
			if (rtItem != null) {
				List<EmbeddedObject> emObjList = rtItem.getEmbeddedObjects();
				if (emObjList != null && ! emObjList.isEmpty()) {
					for (EmbeddedObject emObj : emObjList) {
						// Only embedded file attachments are copied. The temp-file suffix is the
						// text after the last dot, so "a.b.xlsx" gives "xlsx", and a name with no
						// dot gives "unk".
						if (emObj.getType() == EmbeddedObject.EMBED_ATTACHMENT) {
							String fileName = emObj.getSource();
							int dotPos = fileName.lastIndexOf ('.');
							String fileExt;
							if (dotPos < 0) {
								fileExt = "unk";
							} else {
								fileExt = fileName.substring(dotPos + 1);
							}

							try {
								Path file = Files.createTempFile(EndeavourUtil.getTempDirectory(), "EmailAttachment", fileExt);
								emObj.extractFile(file.toString());
								CMSDocumentUtil.uploadFileFromDisk (doc, "Attachments", file, fileName, false);
								tempFileList.add (file);
							} catch (IOException e) {
								EndeavourUtil.logException(e);
							}
						}
					}
				}
			}

			session.setConvertMime(false);
			session.setConvertMIME(false);

			// Saved with force=true; the attachment list is re-read only when the save succeeds.
			if (doc.save (true, false)) {
				attachmentList = loadAttachments("Attachments");
			}
		} finally {
			// Always delete temporary files
			for (Path file : tempFileList) {
				Files.deleteIfExists(file);
			}
		}
	}

	/**
	 * @return the emailId
	 */
	public String getEmailId() {
		return emailId;
	}

	/**
	 * @param emailId the emailId to set
	 */
	public void setEmailId(String emailId) {
		// Besides storing the ID, it reads the subject and posted date from the mail, so they can
		// be shown before the save; unlike addEmail, this allows the posted date to be null.
		this.emailId = emailId;
		if (EndeavourStrings.isNotEmpty(emailId)) {
			Session session = EndeavourUtil.getSession();
			session.setConvertMime(true);
			session.setConvertMIME(true);
			Database db = EndeavourUtil.getUserMailDatabase(session);
			org.garvovo.domino.Document emailDoc = db.getDocumentByUNID(emailId);
			subject = emailDoc.getItemValueString("Subject");
			postedDate = emailDoc.getItemValue("PostedDate", Date.class);
		}
	}
}
