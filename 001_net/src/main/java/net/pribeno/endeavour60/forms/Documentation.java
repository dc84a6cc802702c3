/*
 * Models documentation entries, which are photos, file attachments or copied emails, that hang
 * under a parent document and are stored as EmbededComments documents. getDocumentList finds a
 * parent's entries through a view categorised by parent id, loads each one and sorts them with
 * compareTo. create and fromSelectedEmails build new in-memory entries from a parent document. The
 * doLoadDocument, doSaveNewDocument and doSaveDocument hooks move fields to and from stored items.
 * All three branch on the shared type field, so the fields that are read or written depend on that
 * type.
 */
package net.pribeno.endeavour60.forms;

import jakarta.nosql.mapping.Column;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.annotations.DateOnly;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;
import net.pribeno.endeavour60.validation.constraints.ValidDocID;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Item;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;
import org.garvovo.domino.View;
import org.garvovo.domino.ViewEntry;
import org.garvovo.domino.ViewNavigator;

@FormInfo(formName="EmbededComments", dbKey=DbKey.RISK, removable=false)
public class Documentation extends CMSDocument implements Comparable<Documentation> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constant names are stored as text in the Type item and read back with valueOf, so renaming a
	 * constant makes loading fail for documents that still hold the old name.
	 */
	public enum DocumentType { Photo, Attachment, Email }

	/**
	 * Not read or written by the load and save hooks here; create and fromSelectedEmails fill it
	 * with the current user's full name.
	 */
	@Column("CommentAuthor")
	private String commentAuthor;
	
	/**
	 * Saved with its time part dropped through setAnyTime in doSaveDocument; a null value is
	 * stored as an empty string.
	 */
	@DateOnly
	private Date commentDate;
	
	/**
	 * Also exposed as the caption through getCaption and setCaption.
	 */
	private String subject;
	
	/**
	 * The parent's document id, which is the category key that getDocumentList walks; it is
	 * written to storage only when a new document is saved.
	 */
	@ValidDocID
	private String parentDocId;
	
	private String docTitle;
	
	/*===============================================================
	 * The type of document, Photo, Attachment, Email
	 *===============================================================*/
	private DocumentType type;
	
	/*===============================================================
	 * This is the file URL for photos
	 *===============================================================*/
	private String photoUrl;
	
	/*===============================================================
	 * A file to be uploaded
	 *===============================================================*/
	private FileAttachment uploadedFile;
	
	/*===============================================================
	 * This is the body text for a comment
	 *===============================================================*/
	private String body;

	/*===============================================================
	 * This is a list of file attachments
	 *===============================================================*/
	private List<FileDownload> attachmentList;
	
	/*===============================================================
	 * This is the sender's address, who email was from
	 *===============================================================*/
	private String from;
	
	/*===============================================================
	 * This is a list of main recipients of this email
	 *===============================================================*/
	@NonNull private List<String> sendTo = Collections.emptyList();
	
	/*===============================================================
	 * This is a list of people copied on this email
	 *===============================================================*/
	@NonNull private List<String> copyTo = Collections.emptyList();
		
	/*===============================================================
	 * This is a list of people blind copied on this email
	 *===============================================================*/
	@NonNull private List<String> blindCopyTo = Collections.emptyList();
	
	/*===============================================================
	 * This is the date the email was posted
	 *===============================================================*/
	@Nullable private Date postedDate;
	
	/*===============================================================
	 * This field holds the UNID of the original email, if one exists
	 *===============================================================*/
	@ValidDocID
	private String emailUnid;
	
	/**
	 * Used by create and fromSelectedEmails, which assign fields directly and mark the instance
	 * loaded without reading any stored document.
	 */
	public Documentation() {}
	
	public Documentation(Document doc) {
		super(doc);
	}
	
	public static List<Documentation> getDocumentList(String docId) {
		return getDocumentList(DbKey.RISK, docId);
	}
	
	/**
	 * Any exception is logged and the entries gathered so far are returned, so a failure part way
	 * through the loop yields a shorter list that is also unsorted.
	 */
	public static List<Documentation> getDocumentList(DbKey dbKey, String docId) {
		List<Documentation> documentationList = new ArrayList<>();
		
		try {
			View view = dbKey.getView("(EmbededComments By ParentDocID)");
			ViewNavigator viewNav = view.createViewNavFromCategory(docId);
			
			viewNav.setCacheGuidance(400);
			
			for (ViewEntry viewEntry : viewNav) {
				// Only document entries are loaded; category rows in the navigator are skipped.
				if (viewEntry.isDocument()) {
					String unid = viewEntry.getUniversalID();
					// A missing UNID throws here, and the outer catch then ends the whole walk.
					Documentation document = CMSDocument.getByDocId(Objects.requireNonNull(unid), dbKey, Documentation.class);
					
					// Entries whose document did not load are left out of the result.
					if (document.isLoaded()) {
						documentationList.add(document);
					}
				}
			}
			
			// Uses compareTo, so the newest comment date comes first.
			Collections.sort(documentationList);
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return documentationList;
	}
	
	
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) {
		String docType = doc.getItemValueString("Type");
		
		// An empty Type item defaults to Attachment, and doSaveNewDocument uses the same default;
		// any other text must match a constant exactly or valueOf throws.
		if (EndeavourStrings.isEmpty(docType)) {
			type = DocumentType.Attachment;
		} else {
			type = DocumentType.valueOf(docType);
		}

		commentDate = CMSDocumentUtil.getItemValueDate(doc, "CommentDate", false);
		subject = doc.getItemValueString("Subject");
		parentDocId = doc.getItemValueString("ParentDocID");
		docTitle = doc.getItemValueString("DocTitle");

		// Each branch fills only its own fields; for example, a Photo leaves body and the
		// recipient lists at their prior values.
		switch (type) {
			case Photo: {
				RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments");
				List<FileDownload> fdList = FileDownload.getFiles(rtItem);
				// Only the first file is used as the photo; with no files photoUrl is null, so
				// isPhotoAvailable returns false.
				if (!fdList.isEmpty()) {
					FileDownload fd = fdList.get(0);
					photoUrl = fd.getFileUrl();
				} else {
					photoUrl = null;
				}
				break;
			}
			case Attachment: {
				RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments");
				attachmentList = FileDownload.getFiles(rtItem);
				body = getRichText(doc, "Body");
				break;
			}
			case Email: {
				body = getRichText(doc, "Body");
				from = doc.getItemValueString("From");
				sendTo = NullUtil.getItemValues(doc, "SendTo", String.class);
				copyTo = NullUtil.getItemValues(doc, "CopyTo", String.class);
				blindCopyTo = NullUtil.getItemValues(doc, "BlindCopyTo", String.class);
				postedDate = CMSDocumentUtil.getItemValueDate(doc, "PostedDate", false);
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void doSaveNewDocument(org.garvovo.domino.Document doc) {
		UserInfo userInfo = UserInfo.getUserInfo();
		String author = userInfo.getFullName();

		// The Editors item lists the creator's full name plus the [Safety] entry and is flagged as
		// an authors item.
		List<Object> editorList = new ArrayList<>();

		editorList.add(author);
		editorList.add("[Safety]");

		Item editorItem = doc.replaceItemValue("Editors", editorList);
		editorItem.setAuthors(true);
		
		doc.replaceItemValue("ParentDocID", parentDocId);
		
		// Sets the field itself, not only the stored item, so the later switch in doSaveDocument
		// gets a non-null type.
		if (type == null) { type = Documentation.DocumentType.Attachment; }
		doc.replaceItemValue("Type", type.name());
		doc.replaceItemValue("DocTitle", docTitle);
		
		switch (type) {
			case Email: {
				Session session = EndeavourUtil.getSession();
				doc.replaceItemValue("From", from);
				doc.replaceItemValue("SendTo", sendTo);
				doc.replaceItemValue("CopyTo", copyTo);
				doc.replaceItemValue("BlindCopyTo", blindCopyTo);
				DateTime postedDateTime = session.createDateTime(postedDate);
				doc.replaceItemValue("PostedDate", postedDateTime);
				
				// A null emailUnid gives an empty Body. Otherwise the Body rich text of the source
				// mail in the user's mail database is appended into a new Body item. Any failure
				// there, including a missing or non-rich-text Body, is only logged and the save
				// continues.
				if (emailUnid == null) {
					doc.replaceItemValue("Body", "");
				} else {
					try {
						session.setConvertMime(true);
						session.setConvertMIME(true);
						
						Database emailDb = EndeavourUtil.getUserMailDatabase(session);
						org.garvovo.domino.Document emailDoc = emailDb.getDocumentByUNID(emailUnid);
						
						RichTextItem emailItem = (RichTextItem) emailDoc.getFirstItem("Body");
						
						RichTextItem docBodyItem = doc.createRichTextItem("Body");
						docBodyItem.appendRTItem(emailItem);

						doc.closeMIMEEntities(true);
						
					} catch (Exception e) {
						EndeavourUtil.logException(e);
					}
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) {
		// Runs on every save and writes the date and subject for all types; the file and body
		// handling depends on type.
		Session session = EndeavourUtil.getSession();
		
		// A null date clears the item with an empty string; a set date keeps only its day, which
		// matches the DateOnly field.
		if (commentDate == null) {
			doc.replaceItemValue("CommentDate", "");
		} else {
			DateTime dateTime = session.createDateTime(commentDate);
			dateTime.setAnyTime();
			doc.replaceItemValue("CommentDate", dateTime);
		}
		doc.replaceItemValue("Subject", subject);
		
		// Switching on a null type throws, so type must already be set by loading, create,
		// fromSelectedEmails or doSaveNewDocument.
		switch (type) {
			case Photo: {
				// On a successful upload the URL is taken from the first file in Attachments;
				// get(0) throws if that item then lists no files.
				if (CMSDocumentUtil.uploadFile(doc, "Attachments", uploadedFile, true)) {
					RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments");
					FileDownload fd = FileDownload.getFiles(rtItem).get(0);
					photoUrl = fd.getFileUrl();
				}
				break;
			}
			case Attachment: {	
				// After an upload the list is rebuilt from the stored item, so getAttachmentList
				// includes the new file.
				if (CMSDocumentUtil.uploadFile(doc, "Attachments", uploadedFile, false)) {
					RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments");
					attachmentList = FileDownload.getFiles(rtItem);
				}
				
				// A null body is saved as empty text. Otherwise any old Body item is removed
				// before a new MIME entity with that name is created and filled with the text as
				// UTF-8 HTML, and closeMIMEEntities writes it back to the document.
				if (this.body == null) {
					doc.replaceItemValue("Body", "");
				} else {
					if (EndeavourDominoUtil.hasItem(doc, "Body")) {
						doc.removeItem("Body");
					}

					MIMEEntity body = doc.createMIMEEntity("Body");

					// Try-with-resources closes the stream once the content has been set from it.
					try (Stream stream = session.createStream()) {
						stream.writeText(this.body);
						body.setContentFromText(stream, "text/html;charset=UTF-8", 1725);
					}

					doc.closeMIMEEntities(true);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Builds one unsaved Email entry for each UNID and copies only the sender, recipients, posted
	 * date and subject. The body stays behind in the mail database until doSaveNewDocument copies
	 * it by emailUnid. An empty unidList gives an empty list.
	 */
	public static @NonNull List<Documentation> fromSelectedEmails(CMSDocument parentDocument, List<String> unidList) {
		List<Documentation> docList = new ArrayList<>();
		
		Session session = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getUserMailDatabase(session);

		for (String unid : unidList) {
			org.garvovo.domino.Document email = db.getDocumentByUNID(unid);
			 
			// Set before reading PostedDate so that the value can be requested as a
			// java.util.Date.
			email.setPreferJavaDates(true);
			Documentation doc = new Documentation();
			doc.parentDocId = parentDocument.getDocId();
			doc.setProjectNo(parentDocument.getProjectNo());
			doc.type = DocumentType.Email;
			// A parent whose form is Inspection, for example, gives the title "Inspection -
			// Documentation".
			doc.docTitle = parentDocument.getForm() + " - Documentation";
			
			UserInfo userInfo = UserInfo.getUserInfo();
			String author = userInfo.getFullName();
			
			doc.setCommentDate(new Date());
			doc.setCommentAuthor(author);
			doc.from = email.getItemValueString("From");
			doc.postedDate = email.getItemValue("PostedDate", Date.class);
			doc.sendTo = NullUtil.getItemValues(email, "SendTo", String.class);
			doc.copyTo = NullUtil.getItemValues(email, "CopyTo", String.class);
			doc.blindCopyTo = NullUtil.getItemValues(email, "BlindCopyTo", String.class);
			doc.subject = email.getItemValueString("Subject");
			doc.emailUnid = email.getUniversalID();
			doc.setLoaded(true);
			
			docList.add(doc);
		}
		
		return docList;
	}
	
	/**
	 * Any exception is logged and the partly filled instance is still returned to the caller.
	 */
	public static Documentation create(CMSDocument parentDocument, DocumentType type) {
		Documentation documentation = new Documentation();
		
		try {
			documentation.parentDocId = parentDocument.getDocId();
			documentation.setProjectNo(parentDocument.getProjectNo());
			documentation.type = type;
			documentation.docTitle = parentDocument.getForm() + " - Documentation";
			
			UserInfo userInfo = UserInfo.getUserInfo();
			String author = userInfo.getFullName();
			
			documentation.setCommentDate(new Date());
			documentation.setCommentAuthor(author);
			documentation.setLoaded(true);
			// its document is made now, in the parent's database, so that a file can be attached before the save
			documentation.createDocument(parentDocument.getDocumentDbKey(), null);
			
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
		
		return documentation;
	}
	
	/**
	 * Photo maps to a camera icon and Email to an envelope; Attachment and a null type both fall
	 * through to the file icon.
	 */
	public String getIconClass() {
		if (isPhoto()) {
			return "far fa-camera";
		} else if (isEmail()) {
			return "far fa-envelope";
		}
		
		return "far fa-file";
	}
	
	public boolean isPhoto() {
		return type == DocumentType.Photo;
	}
	
	public boolean isAttachment() {
		return type == DocumentType.Attachment;
	}
	
	public boolean isEmail() {
		return type == DocumentType.Email;
	}
	
	/**
	 * True only for a Photo whose URL is set and not empty.
	 */
	public boolean isPhotoAvailable() {
		return isPhoto() && photoUrl != null && !"".equals(photoUrl);
	}
	
	/**
	 * Failures from voidDocument are logged and not rethrown, so callers cannot tell that the
	 * removal failed.
	 */
	public void removeDocument() {
		try {
			voidDocument();
		} catch (Exception e) {
			EndeavourUtil.logException(e);
		}
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	public Date getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(Date commentDate) {
		this.commentDate = commentDate;
	}

	public String getCaption() {
		return subject;
	}

	public void setCaption(String caption) {
		this.subject = caption;
	}

	/**
	 * getPhoto, setPhoto and the uploadedFile accessors all share one field.
	 */
	public FileAttachment getPhoto() {
		return uploadedFile;
	}

	public void setPhoto(FileAttachment photo) {
		this.uploadedFile = photo;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public FileAttachment getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(FileAttachment uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public DocumentType getType() {
		return type;
	}
	
	/**
	 * Throws if type is still null.
	 */
	public String getTypeText() {
		return type.name();
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<FileDownload> getAttachmentList() {
		return attachmentList;
	}

	public String getFrom() {
		return from;
	}
	
	public List<String> getSendTo() {
		return sendTo;
	}
	
	/**
	 * Joins recipients with a comma and a space, so ["A", "B"] becomes "A, B" and an empty list
	 * becomes "".
	 */
	public String getSendToText() {
		return String.join(", ", sendTo);
	}
	
	public List<String> getCopyTo() {
		return copyTo;
	}
	
	public String getCopyToText() {
		return String.join(", ", copyTo);
	}
	
	public List<String> getBlindCopyTo() {
		return blindCopyTo;
	}
	
	public String getBlindCopyToText() {
		return String.join(", ", blindCopyTo);
	}

	public Date getPostedDate() {
		return postedDate;
	}
	
	public String getParentDocId() {
		return parentDocId;
	}
	
	public String getDocTitle() {
		return docTitle;
	}

	/**
	 * Sorts by comment date in descending order because the date result is negated, so a later
	 * comment date comes first. Equal dates fall back to subject with the comparator reversed,
	 * which puts "Beta" before "Alpha".
	 */
	@Override
	public int compareTo(Documentation o) {
		int dateCompare = NullUtil.compare(this, o, NullUtil.comparing(Documentation::getCommentDate));
		
		if (dateCompare == 0) {
			return (NullUtil.compare(this, o, NullUtil.comparing(Documentation::getSubject).reversed()));
		} else {
			return dateCompare * -1;
		}
	}
}
