/*
 * Represents a CRM note that may link to an opportunity, an owning organization and a contact,
 * keeping both a document id and a copied display name for each link. createDocument fills these
 * links from a parent document, and querySaveDocument refreshes the copied names before a save.
 * doSaveDocument writes the HTML body as MIME and uploads any pending attachment, and
 * doLoadDocument reads both back because they have no @Column mapping. Ownership combines the
 * author with an extra ownerList.
 */
package net.pribeno.endeavour60.forms.crm;

import io.swagger.v3.oas.annotations.Hidden;

import jakarta.nosql.mapping.Column;
import jakarta.nosql.mapping.Convert;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.MenuAccessKey;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.EditAccessSignifier;
import net.pribeno.endeavour60.annotations.UsesDatabaseRoles;
import net.pribeno.endeavour60.annotations.UsesMenuAccess;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.forms.CMSDocumentAccess;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.forms.Opportunity;
import net.pribeno.endeavour60.forms.Organization;
import net.pribeno.endeavour60.forms.ParentDocumentContext;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.annotation.Monitored;
import net.pribeno.endeavour60.forms.orgdb.OrganizationDocument;
import net.pribeno.endeavour60.persistence.DocumentLocalDateConverter;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;
import net.pribeno.endeavour60.views.annotations.ViewInfo;
import net.pribeno.endeavour60.views.crmdb.AllNotes;
import net.pribeno.endeavour60.views.crmdb.Notes;

import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;

/**
 * These annotations bind the class to the Note form in the CRM database, with two views told apart
 * by classifier. Editing is gated on the CRM document edit menu key, and equality ignores
 * superclass state.
 */
@UsesDatabaseRoles(dbKey = DbKey.CRM)
@UsesMenuAccess(editKeyList = MenuAccessKey.CRMDocument_Edit)
@FormInfo(formName = "Note",
		  dbKey = DbKey.CRM, 
		  view = {@ViewInfo(viewClass = Notes.class),
				  @ViewInfo(classifier = "AllNotes", viewClass = AllNotes.class)
		  })
@Data
@EqualsAndHashCode(callSuper = false)
public class Note extends CMSDocument implements OrganizationDocument {
	private static final long serialVersionUID = 1L;

	@Column("Dated")
	@NotNull
	@Convert(DocumentLocalDateConverter.class)
	private LocalDate dated;

	@Column("ProjectDocID")
	@Monitored(fieldGroup="Opportunity")
	@ValidDocID
	private String opportunityDocId;

	@Column("ProjectName")
	private String opportunityName;

	@Column("Categories")
	private List<String> categoryList;

	@Column("CompanyName")
	private String ownerName;
	@Column("CompanyDocID")
	@Monitored(fieldGroup="Owner")
	@ValidDocID
	private String ownerDocId;

	@Column("From")
	private String from;


	@Column("SendTo")
	private List<String> sendTo;

	@Column("ContactDocID")
	@Monitored(fieldGroup="Contact")
	@ValidDocID
	private String contactDocId;
	@Column("ContactName")
	private String contactName;

	@Column("Subject")
	@NotEmpty
	private String subject;

	@Column("Owners")
	private List<String> ownerList;

	// The body and both attachment fields carry no column mapping, so doLoadDocument and
	// doSaveDocument move them to and from the document by hand.
	private String body;

	@Column("OutlookID")
	private String outlookId;

	private List<FileDownload> attachmentList;

	// This is a pending upload. It is handed to CMSDocumentUtil.uploadFile on save, and
	// attachmentList is reloaded only when that call returns true.
	private FileAttachment attachment;

	public Note() {
		;
	}
	public Note(Document doc) {
		super(doc);
	}

	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		body = getRichText(doc, "Body");
		attachmentList = FileDownload.getFiles(doc, "Attachments");
	}
	// Links come from the most specific parent found. An opportunity supplies all three links;
	// failing that, a contact supplies the owner and contact; failing that, an organization
	// supplies only the owner. A lookup that throws counts as absent, so creation always goes on.
	// For example, a contact parent without an opportunity sets ownerDocId from
	// contact.getOrgDocId() and leaves the opportunity fields null.
	@Override
	public void createDocument(ParentDocumentContext contextDocumentList) {
		Opportunity opportunity;
		try {
			opportunity = contextDocumentList.getFirstDocument(Opportunity.class);
		} catch (Exception e) {
			opportunity = null;
		}
		if (opportunity != null && opportunity.isLoaded()) {
			opportunityName = opportunity.getName();
			opportunityDocId = opportunity.getDocId();
			ownerDocId = opportunity.getClientDocId();
			ownerName = opportunity.getClientName();
			contactDocId = opportunity.getContactDocId();
			contactName = opportunity.getContactName();
		} else {
			Contact contact;
			try {
				contact = contextDocumentList.getFirstDocument(Contact.class);
				if (contact != null && contact.isLoaded()) {
					ownerDocId = contact.getOrgDocId();
					ownerName = contact.getOrganizationName();
					contactDocId = contact.getDocId();
					contactName = contact.getFullName();
				} else {
					// This resets the contact so the organization fallback below also runs when a
					// contact exists but is not loaded.
					contact = null;
				}
			} catch (Exception e) {
				contact = null;
			}
			if (contact == null || !contact.isLoaded()) {
				Organization org;
				try {
					org = contextDocumentList.getFirstDocument(Organization.class);
				} catch (Exception e) {
					org = null;
				}
				if (org != null && org.isLoaded()) {
					ownerDocId = org.getDocId();
					ownerName = org.getOrganizationName();
				}
			}
		}
		// The date is set on every path, including when no parent was found.
		dated = LocalDate.now();
	}

	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		// A null body is stored as an empty text item. Any other body, even an empty string, is
		// written as an HTML MIME entity that replaces any existing Body item.
		if(body == null) {
			doc.replaceItemValue("Body", "");
		} else {
			if(EndeavourDominoUtil.hasItem(doc, "Body")) doc.removeItem("Body");
			
			Session session	= EndeavourUtil.getSession();
			MIMEEntity bodyEntity = doc.createMIMEEntity("Body");
			try (Stream stream = session.createStream()) {
				stream.writeText(body);
				bodyEntity.setContentFromText(stream, "text/html;charset=UTF-8", 1725);
			}
			doc.closeMIMEEntities (true);
		}
		
		// attachmentList keeps its loaded value unless the upload reports success.
		if (CMSDocumentUtil.uploadFile(doc, "Attachments", attachment)) attachmentList = loadAttachments("Attachments");
	}
	
	// For a new note, or when a monitored field group changed, each linked name is re-read from
	// the referenced document. An empty id clears both the id and the name to empty strings. An id
	// that finds no document throws IllegalArgumentException, which stops the save. Each group is
	// checked on its own, so an unchanged link on a saved note keeps its stored name.
	@Override
	protected boolean querySaveDocument() {
		if(!isSavedToDisk() || isFieldGroupChanged("Contact")) {
			String contactDocId = this.contactDocId;
			if(EndeavourStrings.isEmpty(contactDocId)) {
				this.contactDocId = "";
				this.contactName = "";
			} else {
				Contact contact = CMSDocument.getData(contactDocId, Contact.class, Arrays.asList("fullName"))
						.orElseThrow(() -> new IllegalArgumentException("Contact not found: " + contactDocId));
				this.contactName = contact.getFullName();
			}
		}
		if(!isSavedToDisk() || isFieldGroupChanged("Owner")) {
			String ownerDocId = this.ownerDocId;
			if(EndeavourStrings.isEmpty(ownerDocId)) {
				this.ownerDocId = "";
				this.ownerName = "";
			} else {
				Organization org = CMSDocument.getData(ownerDocId, Organization.class, Arrays.asList("organizationName"))
						.orElseThrow(() -> new IllegalArgumentException("Organization not found: " + ownerDocId));
				this.ownerName = org.getOrganizationName();
			}
		}
		if(!isSavedToDisk() || isFieldGroupChanged("Opportunity")) {
			String opportunityDocId = this.opportunityDocId;
			if(EndeavourStrings.isEmpty(opportunityDocId)) {
				this.opportunityDocId = "";
				this.opportunityName = "";
			} else {
				Opportunity opportunity = CMSDocument.getData(opportunityDocId, Opportunity.class, Arrays.asList("name"))
						.orElseThrow(() -> new IllegalArgumentException("Opportunity not found: " + opportunityDocId));
				this.opportunityName = opportunity.getName();
			}
		}
		
		// This method always returns true, so it never vetoes a save by itself; a broken link
		// surfaces only as the exception above.
		return true;
	}

	// Project assignment does nothing for notes, consistent with isProjectRelated returning false.
	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo) {
	}

	@Override
	public void setProject(org.garvovo.domino.Document doc, String projectNo, Map<String, String> addFields) {
		;
	}

	@Override
	public void setProjectNo(String projectNo) {
	}

	public void addOwner() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String name = userInfo.getCommonName();
		
		addOwner(name);
	}

	// The author is never added because isOwner already counts the author, and a name already
	// present is skipped. This relies on ownerList being non-null, which doInitialize sets up as
	// an empty list.
	public void addOwner(@NotNull String name) {
		List<String> ownerList = getOwnerList();
		if(!name.equals(getAuthor()) && !ownerList.contains(name)) {
			ownerList.add(name);
		}
	}

	public boolean isOwner() {
		UserInfo userInfo = UserInfo.getUserInfo();
		String name = userInfo.getCommonName();
		return name.equals(getAuthor()) || getOwnerList().contains(name); 
	}
	
	// This adds the author to the stored ownerList itself, not to a copy, so the author remains in
	// the list after the call.
	public List<String> getFullOwnerList() {
		String author = getAuthor();
		List<String> ownerList = getOwnerList();
		if(EndeavourStrings.isNotEmpty(author) && !ownerList.contains(author)) {
			ownerList.add(author);
		}
		return ownerList;
	}
	
	@Override
	public String getOrgDocId() {
		return ownerDocId;
	}
	
	@Override
	public String getFormTitle() {
		return subject;
	}

	@Override
	@Hidden
	protected CMSDocumentAccess getAccessMap() {
		return CMSDocumentAccess.openAccess();
	}

	@Override
	protected void doInitialize() {
		ownerList = new ArrayList<>();
	}

	// Only the author may remove the note; names in ownerList may not.
	@Override
	protected boolean checkIfRemovable() {
		UserInfo usrInfo = UserInfo.getUserInfo();
		return usrInfo.getCommonName().equals(getAuthor());
	}
	// This override only attaches @EditAccessSignifier and returns the superclass author
	// unchanged.
	@Override
	@EditAccessSignifier
	public String getAuthor() {
		return super.getAuthor();
	}
	@Override
	public boolean isProjectRelated() {
		return false;
	}
	@Override
	public boolean isProjectDefaulted() {
		return false;
	}
}
