/*
 * Holds display data for one contact (name, title, phone, email, mailto link and IDs), together
 * with a handle to its document in the organisation database. Entries come from a typed contact
 * view entry, from a raw view entry by column position, or from a contact document looked up
 * through setDocId. Text fields are turned from null into "" by nullsToBlanks, and equality and
 * hashing go by docId.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.views.orgdb.Contacts;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.ViewEntry;

public class Contact_Entry implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String title;
	private String phone;
	private String email;
	private String emailLink;
	private String docId;
	private String unid;
	private boolean visible;
	private Document document;
	
	@Deprecated
	public Contact_Entry() {
		// Default constructor for serializable
	}
	
	/**
	 * Starts a blank, visible entry whose document handle has no unid yet.
	 */
	public Contact_Entry(@NonNull String orgDbPath) {
		this.name = "";
		this.title = "";
		this.phone = "";
		this.email = "";
		this.emailLink = "";
		this.docId = "";
		this.unid = null;
		this.visible = true;
		this.document = new Document(null, orgDbPath);
	}

	/**
	 * setDocId runs after the name, title, phone and email setters and overwrites them: with a
	 * non-empty ID they are read again from the Contact document, and with an empty one they are
	 * blanked. The unid and document handle are set afterwards, so they always come from the view
	 * entry.
	 */
	public static Contact_Entry get(Contacts.ContactEntry viewEntry) {
		
		String orgDbPath = viewEntry.getDbPath();
		
		Contact_Entry entry = new Contact_Entry(orgDbPath);
		entry.setName(viewEntry.getFullName());
		entry.setTitle(viewEntry.getTitle());
		entry.setPhone(viewEntry.getPhone());
		entry.setEmail(viewEntry.getEmail());
		entry.setDocId(viewEntry.getDocId());
		entry.nullsToBlanks();
		entry.setUnid(viewEntry.getUnid());
		entry.setDocument(new Document(viewEntry.getUnid(), orgDbPath));
		return entry;
	}
	
	/**
	 * Column positions 1, 7, 3, 6 and 2 supply name, title, phone, email and docId. Email goes
	 * through setEmail so the link is built as well. Entries made this way start hidden.
	 */
	public Contact_Entry(@NonNull ViewEntry viewEntry, @NonNull String orgDbPath) {
		List<?> columns = viewEntry.getColumnValues();
		this.name = (String)columns.get(1); 
		this.title = (String)columns.get(7); 
		this.phone = (String)columns.get(3); 
		this.setEmail((String)columns.get(6));
		this.docId = (String)columns.get(2); 
		this.nullsToBlanks();
		this.unid = viewEntry.getUniversalID();
		this.visible = false;
		String unid = viewEntry.getUniversalID();
		this.document = new Document(unid, orgDbPath);
	}
	
	private void nullsToBlanks() {
		if (this.name == null) {
			this.name = "";
		}
		if (this.title == null) {
			this.title = "";
		}
		if (this.phone == null) {
			this.phone = "";
		}
		if (this.email == null) {
			this.email = "";
		}
		if (this.emailLink == null) {
			this.emailLink = "";
		}
		if (this.docId == null) {
			this.docId = "";
		}
		
	}
	
	public static String getEmailLink(String email) {
		if (EndeavourStrings.isEmpty(email)) {
			return "";
		}
		StringBuilder link = new StringBuilder();
		link.append("mailto:");
		link.append(email);
		return link.toString();
	}

	public static @NonNull String getDbPath() {
		return DbKey.ORG.getDatabasePath();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Keeps emailLink in step with email on every change.
	 */
	public void setEmail(String email) {
		this.email = email;
		this.emailLink = getEmailLink(email);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
	
	public void setDocument(String unid, @NonNull String dbPath) {
		this.document = new Document(unid, dbPath);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void toggleVisible() {
		this.visible = !this.visible;
	}

	public String getEmailLink() {
		return emailLink;
	}

	public String getDocId() {
		return docId;
	}

	public String getUnid() {
		return unid;
	}

	public void setEmailLink(String emailLink) {
		this.emailLink = emailLink;
	}

	/**
	 * An empty or null ID clears every field and points the handle at no document. Any other ID
	 * loads the Contact and copies its details, then builds the handle from the contact's unid.
	 */
	public void setDocId(String docId) {
		if ((docId == null) || docId.isEmpty()) {
			this.docId = "";
			this.name = "";
			this.title = "";
			this.phone = "";
			this.email = "";
			this.emailLink = "";
			this.unid = null;
			this.document = new Document(null, DbKey.ORG.getDatabasePath());
		} else {
			this.docId = docId;
			Contact contact = CMSDocument.get(docId, Contact.class).get();
			this.name = contact.getFullName();
			this.title = contact.getJobTitle();
			this.phone = contact.getPhone();
			this.setEmail(contact.getEmail());
			this.unid = contact.getUnid();
			this.nullsToBlanks();
			this.document = new Document(unid, DbKey.ORG.getDatabasePath());
		}
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	/**
	 * Another entry matches when its docId is equal. A string matches when it passes isUnid and
	 * equals docId. Anything else, null included, does not match.
	 */
	public boolean matches(Object other) {
		if (other == null) {
			return false;
		} 
		if (other instanceof Contact_Entry) {
			return this.docId.equals(((Contact_Entry)other).getDocId());
		}
		if (EndeavourStrings.isUnid(other.toString())) {
			return this.docId.equals(other.toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashing by docId keeps this in line with equals, which also compares docId.
		return this.docId.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		return this.matches(object);
	}


	

}
