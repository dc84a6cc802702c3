/*
 * Loads a document's comment thread, file attachments, creation date, edit trail and approval
 * history into one object, and writes back only the comments and attachments. On load, the
 * comments item text is parsed into sorted Comment objects, and the author is reduced to a common
 * name. On save, pending uploads and removals are applied and the comment list is turned back into
 * text. The item names default to "Comments" and "Attachments" in doInitialize, and the
 * constructors that take them set them before loading. Editability comes from an override flag
 * only when a constructor has set one.
 */
package net.pribeno.endeavour60.forms;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.annotation.AnyForm;
import net.pribeno.endeavour60.forms.annotation.FormInfo;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.RichTextItem;

@AnyForm
@Deprecated
@FormInfo (formName = "", removable = false)
public class Comments extends CMSDocument {

	private static final long serialVersionUID = 1L;
	
	// Pending text of a comment being typed; addComment() moves it into commentList and clears it.
	private String comment;
	private List<Comment> commentList;
	private String commentsFieldName;
	private FileAttachment newAttachment;
	private @Nullable List<FileDownload> attachments;
	private String attachmentsFieldName;
	private Instant created;
	private List<String> editors;
	private String lastEditor;
	private List<Date> editDates;
	private Instant lastEdited;
	// Set only by the constructors that take an editable flag; while false, checkIfEditable
	// ignores editOverride and answers true.
	private boolean editOverrideSet;
	private boolean editOverride;
	private List<ApprovalHistory> approvalHistory;
	public Comments() {
		super();
	}
	public Comments(Document document) {
		super(document);
	}
	// Sets the override before loading, so edit checks made during loading already see it.
	public Comments(Document document, boolean editable) {
		this.setEditOverrideSet(true);
		this.setEditOverride(editable);
		this.loadDocument(document);
	}
	
	// The item names are stored before loadDocument, so the load reads these items rather than the
	// defaults.
	public Comments(Document document, String commentsFieldName, String attachmentsFieldName, boolean editable) {
		this.commentsFieldName = commentsFieldName;
		this.attachmentsFieldName = attachmentsFieldName;
		this.setEditOverrideSet(true);
		this.setEditOverride(editable);
		this.loadDocument(document);		
	}
	
	@Override
	protected void doLoadDocument(org.garvovo.domino.Document doc) throws Exception {
		// Reading attachments and comments here depends on the two item names already being set.
		RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, this.attachmentsFieldName);
		this.attachments = CMSDocumentUtil.loadAttachments(rtItem);
		String comments = doc.getItemValueString(this.commentsFieldName);
		this.setComments(comments);
		// An empty author is replaced by the current user's common name; otherwise the stored name
		// is reduced to its common form.
		String author = this.getAuthor();
		if (EndeavourStrings.isEmpty(author)) {
			UserInfo userInfo = UserInfo.getUserInfo();
			this.setAuthor(userInfo.getCommonName());
		} else {
			this.setAuthor(EndeavourUtil.getCommonName(author));
		}
		
		// The "Date" item comes first, so an explicit date wins over the note's own creation time.
		Date created = CMSDocumentUtil.getItemValueDate(doc, "Date", false);
		if (created == null) {
			// Fall back to the document creation date, then to now
			created = doc.getCreatedDate();
			if (created == null) {
				created = new Date();
			}
		}
		this.created = created.toInstant();
		
		// A note that has not been saved has no update trail, so the edit fields start empty or
		// null.
		if (doc.isNewNote()) {
			this.editors = new ArrayList<>();
			this.editDates = new ArrayList<>();
			this.lastEditor = null;
			this.lastEdited = null;
		} else {
			if (EndeavourDominoUtil.hasItem(doc, "$UpdatedBy")) {
				this.editors = EndeavourUtil.getCommonNames(NullUtil.getItemValues(doc, "$UpdatedBy", String.class));
			} else {
				this.editors = new ArrayList<>();
			}
			this.editDates = CMSDocumentUtil.getItemValueDates(doc, "$Revisions", false);
			// The last entry of the update list is taken as the latest editor; with no entries the
			// value is null.
			this.lastEditor = this.editors.isEmpty() ? null : this.editors.get(this.editors.size()-1);
			// Any failure while reading the modified time leaves lastEdited null instead of
			// failing the whole load.
			try {
				this.lastEdited = doc.getLastModified().toJavaDate().toInstant();
			} catch (Exception e) {
				this.lastEdited = null;
			}
		}
		this.approvalHistory = ApprovalHistory.getHistory(doc);
	}
	@Override
	protected void doSaveDocument(org.garvovo.domino.Document doc) throws Exception {
		String localAttachmentsFieldName = this.attachmentsFieldName;
		// Saving needs a real item name; a null or empty one stops the save before the document is
		// touched.
		if ((localAttachmentsFieldName == null) || (localAttachmentsFieldName.isEmpty())) {
			throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "attachmentsFieldName");
		}
		
		// Add new attachment if present
		CMSDocumentUtil.uploadFile(doc, localAttachmentsFieldName, newAttachment);
		
		// Removed attachments
		List<FileDownload> attachments = this.attachments;
		// Attachments marked inactive are removed from the note; the list is null until a load has
		// run.
		if (attachments != null) {
			for (FileDownload att : attachments) {
				if (!att.isActive()) {
					att.remove(doc);
				}
			}
		}

		// Reload current attachments
		RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, this.attachmentsFieldName);
		// Reloading after upload and removal makes the list show only what the note now holds.
		this.attachments = CMSDocumentUtil.loadAttachments(rtItem);
		
		
		// Update comments field
		doc.replaceItemValue(this.commentsFieldName, Comment.getCommentText(this.commentList));

	}


	@Override
	public DbKey getDocumentDbKey() {
		return null;
	}

	@Override
	public String getDocumentFormName() throws Exception {
		org.garvovo.domino.Document doc = this.getDocument();
		if (doc != null) {
			return doc.getFormName();
		} else {
			return null;
		}
	}
	public List<Comment> getCommentList() {
		return commentList;
	}
	// Parses stored text into comments and sorts them by Comment's natural order.
	public void setComments(String comments) {
		this.commentList = Comment.getComments(comments);
		Collections.sort(this.commentList);
	}
	public String getCommentsFieldName() {
		return commentsFieldName;
	}
	public void setCommentsFieldName(String commentsFieldName) {
		this.commentsFieldName = commentsFieldName;
	}
	public String getAttachmentsFieldName() {
		return attachmentsFieldName;
	}
	public void setAttachmentsFieldName(String attachmentsFieldName) {
		this.attachmentsFieldName = attachmentsFieldName;
	}
	
	// An empty pending comment does nothing; otherwise it is added and the field is reset to "" so
	// a second call cannot add it twice.
	public void addComment() {
		if (EndeavourStrings.isEmpty(this.comment)) {
			return;
		}
		this.addComment(this.comment);
		this.comment = "";
	}
	
	// Re-sorting after each add keeps the list in the same order that setComments produces.
	public void addComment(String commentText) {
		Comment comment = Comment.addComment(commentText);
		this.commentList.add(comment);
		Collections.sort(this.commentList);
	}
	
	public void addComment(String comment, String author) {
		this.commentList.add(Comment.addComment(comment, author));
		Collections.sort(this.commentList);
	}
	
	public void setNewAttachment(FileAttachment attachment) {
		this.newAttachment = attachment;
	}
	
	public FileAttachment getNewAttachment() {
		return this.newAttachment;
	}
	
	public List<FileDownload> getAttachments() {
		return attachments;
	}
	// A list that was never loaded yields an empty list rather than null.
	public List<FileDownload> getActiveAttachments() {
		List<FileDownload> attachments = this.attachments;
		if (attachments == null) {
			return Collections.emptyList();
		} else {
			return attachments.stream().filter((FileDownload f)-> f.isActive()).collect(Collectors.toList());
		}
	}
	public Instant getCreated() {
		return created;
	}
	public List<String> getEditors() {
		return editors;
	}
	public String getLastEditor() {
		return lastEditor;
	}
	public List<Date> getEditDates() {
		return editDates;
	}
	public Instant getLastEdited() {
		return lastEdited;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public List<ApprovalHistory> getApprovalHistory() {
		return approvalHistory;
	}
	public boolean isApprovalHistoryPresent() {
		return (this.approvalHistory != null) && !this.approvalHistory.isEmpty();
	}
	// True when at least one approval history entry reports multiple levels; false for a null or
	// empty history.
	public boolean isMultiLevelApproval() {
		return (this.approvalHistory != null) && this.approvalHistory.stream().anyMatch(ApprovalHistory::isMultiLevel);
	}

	public boolean isEditOverride() {
		return editOverride;
	}

	public void setEditOverride(boolean editOverride) {
		this.editOverride = editOverride;
	}

	@Override
	protected void doInitialize() {
		this.commentList = new ArrayList<>();
		this.approvalHistory = new ArrayList<>();
		this.newAttachment = null;
		this.attachments = null;
		// Default item names, used unless a constructor or setter gives others.
		this.attachmentsFieldName = "Attachments";
		this.commentsFieldName = "Comments";
		this.setEditOverrideSet(false);
		this.setEditOverride(false);
	}

	public boolean isEditOverrideSet() {
		return editOverrideSet;
	}

	public void setEditOverrideSet(boolean editOverrideSet) {
		this.editOverrideSet = editOverrideSet;
	}
	
	// With an override, its value decides; without one, the comments are always editable.
	@Override
	protected boolean checkIfEditable() {
		if (this.isEditOverrideSet()) {
			return this.isEditOverride();
		} else {
			return true;	// default
		}
	}


}
