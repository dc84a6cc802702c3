/*
 * Assembles an outgoing envelope: email subject and blurb, status, a document list, a recipients
 * container, and a notification object created up front. The recipients container and the document
 * list are created on first use. Documents added by filename get IDs from their position. Tab
 * methods forward to the recipients container and return the tab's ID, which the tab list fills in
 * when it was empty. A signer must be added before any tab, since the container exists only after
 * an addSigner call or setRecipients.
 */
package net.pribeno.endeavour60.docusign.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

public class SendEnvelope implements Serializable {

	private static final long serialVersionUID = 1L;
	public final static String STATUS_SENT = "sent";
	public final static String STATUS_DRAFT = "created";
	private String emailBlurb;
	private String emailSubject;
	private String status;
	private List<Document> documents;
	private Recipients recipients;
	private Notification notification = new Notification();

	public Signer addSigner(String name, String email, String userId) {
		if (recipients == null) {
			recipients = new Recipients();
		}
		return recipients.addSigner(name, email, userId);
	}

	public Signer addSigner(String name, String email) {
		if (recipients == null) {
			recipients = new Recipients();
		}
		return recipients.addSigner(name, email);
	}

	public Signer addSigner(Signer signer, boolean fillInData) {
		if (recipients == null) {
			recipients = new Recipients();
		}
		return recipients.addSigner(signer, fillInData);
	}

	public void addDocument(Document document) {
		if (documents == null) {
			documents = new ArrayList<Document>();
		}
		documents.add(document);
	}

	public Document addDocument(String filename) {
		if (documents == null) {
			documents = new ArrayList<Document>();
		}
		// Numbering by position: with one document already present, this one gets ID "2".
		// Documents added through the other overload keep whatever ID they carry.
		String documentId = String.valueOf(documents.size() + 1);
		Document document = new Document();
		document.setName(filename);
		document.setDocumentId(documentId);
		documents.add(document);
		return document;
	}

	public String addSignHereTab(SignHereTab tab, @NonNull String recipientId) {
		recipients.addSignHereTab(tab, recipientId);
		// The ID is read after the add, so an auto-assigned ID is returned. If no signer matched,
		// the tab was not added and its ID stays as passed in, possibly null.
		return tab.getTabId();
	}

	public String addFullNameTab(FullNameTab tab, @NonNull String recipientId) {
		recipients.addFullNameTab(tab, recipientId);
		return tab.getTabId();
	}

	public String addDateSignedTab(DateSignedTab tab, @NonNull String recipientId) {
		recipients.addDateSignedTab(tab, recipientId);
		return tab.getTabId();
	}

	public String addTitleTab(TitleTab tab, @NonNull String recipientId) {
		recipients.addTitleTab(tab, recipientId);
		return tab.getTabId();
	}

	public List<String> getDocumentIds() {
		// IDs come back in list order, and the document list must already exist.
		return documents.stream().map(Document::getDocumentId).collect(Collectors.toList());
	}

	public String getEmailBlurb() {
		return emailBlurb;
	}

	public void setEmailBlurb(String emailBlurb) {
		this.emailBlurb = emailBlurb;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<Document> getDocuments() {
		return documents;
	}

	public void setDocuments(List<Document> documents) {
		this.documents = documents;
	}

	public Recipients getRecipients() {
		return recipients;
	}

	public void setRecipients(Recipients recipients) {
		this.recipients = recipients;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

}
