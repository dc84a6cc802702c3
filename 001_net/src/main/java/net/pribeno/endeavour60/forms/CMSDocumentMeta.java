/*
 * Loads per-document metadata from a Domino document in its constructor: the id, attachments,
 * parsed comments, creation date, editors, edit dates and approval history. The store methods
 * later write attachments, comments or both back. The comment field holds text being entered until
 * addComment moves it into the sorted comment list. Storing uploads a pending attachment, removes
 * inactive ones and reloads the list from the rich-text item. The field-name initializers run
 * before the constructor body, so loading always uses "Comments" and "Attachments"; the setters
 * affect only later store calls.
 */
package net.pribeno.endeavour60.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.forms.comments.Comment;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.Document;
import org.garvovo.domino.RichTextItem;

/**
 * Contains metadata fields stored in each document
 */
public class CMSDocumentMeta implements Serializable, DocumentBackedObject {
	private static final long serialVersionUID = 1L;
	private final DbKey dbKey;
	/**
	 * Final, and taken from the DocID item when that is non-empty, otherwise from the universal
	 * ID.
	 */
	private final String docId;
	private String comment;
	private List<Comment> commentList;
	private String commentsFieldName = "Comments";
	private FileAttachment newAttachment;
	private @Nullable List<FileDownload> attachments;
	private String attachmentsFieldName = "Attachments";
	private Date created;
	private List<String> editors;
	private String lastEditor;
	private List<Date> editDates;
	private Date lastEdited;
	private boolean editOverride;
	/**
	 * Final; set once from ApprovalHistory.getHistory in the constructor.
	 */
	private final List<ApprovalHistory> approvalHistory;

	public CMSDocumentMeta(final Document doc, final DbKey dbKey) {
		this.dbKey = dbKey;
		final String docId = doc.getItemValueString("DocID");
		if (EndeavourStrings.isEmpty(docId))
			this.docId = doc.getUniversalID();
		else
			this.docId = docId;

		final RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, attachmentsFieldName);
		attachments = CMSDocumentUtil.loadAttachments(rtItem);

		final String comments = doc.getItemValueString(commentsFieldName);
		setComments(comments);

		// The date falls back from the "Date" item to the document's creation time and then to the
		// current time, so created is never null after construction.
		created = CMSDocumentUtil.getItemValueDate(doc, "Date", false);
		if (created == null) {
			final DateTime created = doc.getCreated();
			if (created != null)
				this.created = created.toJavaDate();
			if (this.created == null)
				this.created = new Date();
		}

		// A new note has no edit history yet, so it gets empty editor and date lists and null
		// last-edit values.
		if (doc.isNewNote()) {
			editors = new ArrayList<>();
			editDates = new ArrayList<>();
			lastEditor = null;
			lastEdited = null;
		} else {
			if (EndeavourDominoUtil.hasItem(doc, "$UpdatedBy")) {
				// $UpdatedBy entries are converted to common names; the last one becomes
				// lastEditor.
				this.editors = EndeavourUtil.getCommonNames(NullUtil
						.getItemValues(doc, "$UpdatedBy", String.class));
			} else
				this.editors = new ArrayList<>();

			this.editDates = CMSDocumentUtil.getItemValueDates(doc, "$Revisions", false);

			lastEditor = editors.isEmpty() ? null : editors.get(editors.size() - 1);
			// Any exception while reading the last-modified time leaves lastEdited as null.
			try {
				lastEdited = doc.getLastModified().toJavaDate();
			} catch (final Exception e) {
				lastEdited = null;
			}
		}
		approvalHistory = ApprovalHistory.getHistory(doc);
	}

	public void store(final @NonNull Document doc) {
		store(doc, true, true);
	}

	public void storeAttachments(final @NonNull Document doc) {
		store(doc, true, false);
	}

	public void storeComments(final @NonNull Document doc) {
		store(doc, false, true);
	}

	/**
	 * The order matters. The new attachment is uploaded first, then inactive attachments are
	 * removed, then the list is reloaded so it matches the document. Throws when the attachments
	 * field name is null or empty.
	 */
	private void store(final @NonNull Document doc, final boolean processAttachments, final boolean processComments) {
		if (processAttachments) {
			final String localAttachmentsFieldName = attachmentsFieldName;
		   	if (localAttachmentsFieldName == null || localAttachmentsFieldName.isEmpty())
		   		throw EndeavourUtil.errorUnexpectedEmptyProperty(this, "attachmentsFieldName");
			CMSDocumentUtil.uploadFile(doc, localAttachmentsFieldName, newAttachment);
			if (attachments != null) {
	    		for (final FileDownload att : attachments) {
	    			if (!att.isActive())
	    				att.remove(doc);
				}
			}
			final RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, attachmentsFieldName);
			attachments = CMSDocumentUtil.loadAttachments(rtItem);
		}
		if (processComments)
			doc.replaceItemValue(commentsFieldName, Comment.getCommentText(commentList));
	}

	@Override
	public DbKey getDocumentDbKey() {
		return dbKey;
	}

	@Override
	public String getDocId() {
		return docId;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	/**
	 * Parses the stored text into comments and sorts them, so the list stays ordered after loading
	 * and after each add.
	 */
	public void setComments(final String comments) {
		commentList = Comment.getComments(comments);
		Collections.sort(commentList);
	}

	/**
	 * Moves the pending comment into the list and clears it; null or empty pending text is a
	 * no-op.
	 */
	public void addComment() {
		if (EndeavourStrings.isEmpty(comment))
			return;
		addComment(comment);
		comment = "";
	}

	public void addComment(final String commentText) {
		final Comment comment = Comment.addComment(commentText);
		commentList.add(comment);
		Collections.sort(commentList);
	}

	public void addComment(final String comment, final String author) {
		commentList.add(Comment.addComment(comment, author));
		Collections.sort(commentList);
	}

	public void setNewAttachment(final FileAttachment newAttachment) {
		this.newAttachment = newAttachment;
	}

	/**
	 * Returns a new filtered list, or an empty list when attachments were never loaded.
	 */
	public List<FileDownload> getActiveAttachments() {
		final List<FileDownload> attachments = this.attachments;
		if (attachments == null)
			return Collections.emptyList();
		return attachments.stream().filter(FileDownload::isActive).collect(Collectors.toList());
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public List<ApprovalHistory> getApprovalHistory() {
		return approvalHistory;
	}

	public boolean isApprovalHistoryPresent() {
		// True only when the history list is non-null and has at least one entry.
		return approvalHistory != null && !approvalHistory.isEmpty();
	}

	public void setEditOverride(final boolean editOverride) {
		this.editOverride = editOverride;
	}

	public String getComment() {
		return comment;
	}

	public String getCommentsFieldName() {
		return commentsFieldName;
	}

	public void setCommentsFieldName(final String commentsFieldName) {
		this.commentsFieldName = commentsFieldName;
	}

	public FileAttachment getNewAttachment() {
		return newAttachment;
	}
	public @Nullable List<FileDownload> getAttachments() {
		return attachments;
	}

	public String getAttachmentsFieldName() {
		return attachmentsFieldName;
	}

	public void setAttachmentsFieldName(final String attachmentsFieldName) {
		this.attachmentsFieldName = attachmentsFieldName;
	}

	public Date getCreated() {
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

	public Date getLastEdited() {
		return lastEdited;
	}

	public boolean isEditOverride() {
		return editOverride;
	}

}
