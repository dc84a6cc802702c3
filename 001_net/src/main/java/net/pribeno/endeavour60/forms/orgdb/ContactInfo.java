/*
 * Builds contact summaries two ways: a blank one whose every field is empty text, or one filled
 * from a Contact read from the organization database by DocID, copying its full name, DocID,
 * email, phone and job title.
 */
package net.pribeno.endeavour60.forms.orgdb;

import java.io.Serializable;
import java.util.Arrays;

import lombok.Data;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.exception.CMSDocumentException;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.Contact;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Summary information about a contact, the counterpart of {@link OrganizationInfo}.
 */
@Data
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String docId;
	private String email;
	private String phone;
	private String title;

	private ContactInfo() {
		// instances come from the static factories
	}

	/** Every field is "". */
	public static ContactInfo get() {
		ContactInfo info = new ContactInfo();
		info.setName("");
		info.setDocId("");
		info.setEmail("");
		info.setPhone("");
		info.setTitle("");
		return info;
	}

	public static ContactInfo get(@NonNull String docId) throws CMSDocumentException {
		Contact contact = new Contact();
		// Only these four items are loaded into the Contact, and the name, email, phone and title
		// copied below come from them.
		CMSDocumentUtil.loadFieldList(contact, DbKey.ORG, docId, Arrays.asList("fullName", "email", "phone", "jobTitle"));
		ContactInfo info = new ContactInfo();
		info.setName(contact.getFullName());
		// The DocID is taken from the loaded contact rather than from the argument.
		info.setDocId(contact.getDocId());
		info.setEmail(contact.getEmail());
		info.setPhone(contact.getPhone());
		info.setTitle(contact.getJobTitle());
		return info;
	}
}
