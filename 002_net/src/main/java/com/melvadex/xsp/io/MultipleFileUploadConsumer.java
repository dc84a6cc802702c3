/*
 * Stores a file posted in an upload request on a Domino document. The no-argument entry point
 * reads request parameters, finds the database path and document UNID, and picks a target kind
 * from the type parameter. The overloads funnel into the five-argument method. That method reads
 * the "Filedata" parameter and either hands the file to the daily diary photo logic or embeds it
 * into a named rich text item and saves the document.
 */
package com.melvadex.xsp.io;

import com.ibm.xsp.http.UploadedFile;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.DocTracker;
import net.pribeno.endeavour60.UserInfo;
import net.pribeno.endeavour60.forms.DailyDiary;
import net.pribeno.endeavour60.forms.dailyReport.Photograph;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.Document;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.Item;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;

public class MultipleFileUploadConsumer {
	public static void uploadFile() {
		FacesContext context = FacesContext.getCurrentInstance();
		ExternalContext extContext = context.getExternalContext();
		HttpServletRequest request = (HttpServletRequest)extContext.getRequest();
		Map<?, ?> params = extContext.getRequestParameterMap();

		String dbKey = EndeavourUtil.assertNotEmpty((String)params.get("dbKey"), MultipleFileUploadConsumer.class, "params.dbKey");
		String unid = EndeavourUtil.assertNotEmpty((String)params.get("documentId"), MultipleFileUploadConsumer.class, "params.documentId");
		String author = EndeavourUtil.assertNotEmpty((String)params.get("author"), MultipleFileUploadConsumer.class, "params.author");
		String type = EndeavourUtil.assertNotEmpty((String)params.get("type"), MultipleFileUploadConsumer.class, "params.type");
		String fieldName = EndeavourUtil.assertNotEmpty((String)params.get("fieldName"), MultipleFileUploadConsumer.class, "params.fieldName");

		// Empty author, type or field name fall back to the current user's full name and
		// "Attachments" respectively.
		if( EndeavourStrings.isEmpty(author) ) {
			UserInfo ui = UserInfo.getUserInfo();
			author = ui.getFullName();
		}
		if( EndeavourStrings.isEmpty(type) ) {
			type = "Attachments";
		}
		if( EndeavourStrings.isEmpty(fieldName) ) {
			fieldName = "Attachments";
		}

		String dbFilePath;
		// Only when both dbKey and documentId are given is the path taken from the DbKey.
		// Otherwise both the path and the UNID come from the DocTracker's current entry, replacing
		// any unid read above.
		if( !EndeavourStrings.isEmpty(dbKey) && !EndeavourStrings.isEmpty(unid) ) {
			DbKey key = DbKey.valueForKey(dbKey);
			dbFilePath = key.getDatabasePath();
		} else {
			DocTracker tracker = DocTracker.getDocTracker();
			dbFilePath = tracker.getCurrent().getDbPath();
			unid = tracker.getCurrent().getUnid();
		}

		Session s = EndeavourUtil.getSession();
		Database db = EndeavourUtil.getDatabaseNonnull(s, dbFilePath);
		Document thisDoc = db.getDocumentByUNID(unid);

		// Type matching ignores case, so "photo" and "PHOTO" both select the photo path. Any other
		// value, including "Attachments", embeds into the item named by fieldName.
		if( "Photo".equalsIgnoreCase(type) ) {
			uploadFile(request, thisDoc, null, author, FormType.PHOTO);
		} else if( "Incident_Pictures".equalsIgnoreCase(type) ) {
			uploadFile(request, thisDoc, null, author, FormType.INCIDENT_PICTURES);
		} else {
			uploadFile(request, thisDoc, fieldName, author);
		}
	}

	public static void uploadFile(HttpServletRequest request, Document thisDoc, String author) {
		// Always targets the "Attachments" item and passes a null author.
		uploadFile(request, thisDoc, "Attachments", null);
	}

	public static void uploadFile(HttpServletRequest request, Document thisDoc, String fileDest, String author) {
		uploadFile(request, thisDoc, fileDest, author, null);
	}

	/**
	 * Nothing happens unless "Filedata" holds an UploadedFile. A null type embeds into fileDest on
	 * thisDoc.
	 */
	public static void uploadFile(HttpServletRequest request, Document thisDoc, String fileDest, String author, FormType type) {
		Map<?, ?> rMap = request.getParameterMap();
		Object fData = rMap.get("Filedata"); //Actually grabbing file from here
		if (fData instanceof UploadedFile) {
			UploadedFile fFile = (UploadedFile) fData;
			String attachmentName = fFile.getClientFileName();
			java.io.File sFile = fFile.getServerFile();

			Document attachDoc = null;
			if( type == null ) {
				attachDoc = thisDoc;
			} else {
				switch(type) {
					case PHOTO:
						// PHOTO skips embedding and saving here. The document is wrapped by UNID
						// and file path as a DailyDiary, and Photograph.createPhoto receives the
						// server-side file, then the method returns.
						Database targetDb = EndeavourUtil.assertNotEmpty(thisDoc.getParentDatabase(), MultipleFileUploadConsumer.class, "targetDoc.parentDatabase");
						String targetFilePath = EndeavourUtil.assertNotEmpty(targetDb.getFilePath(), MultipleFileUploadConsumer.class, "targetDb.filePath");
						net.pribeno.endeavour60.Document doc = new net.pribeno.endeavour60.Document(thisDoc.getUniversalID(), targetFilePath);
						DailyDiary diary = new DailyDiary(doc);
						Photograph.createPhoto(diary, sFile.toPath(), author);
						return;
					case INCIDENT_PICTURES:
						attachDoc = thisDoc;
						// INCIDENT_PICTURES ignores the caller's fileDest and always embeds into
						// "Pictures".
						fileDest = "Pictures";
						break;
					default:
						attachDoc = thisDoc;
						break;
				}
			}

			try {
				// Get the rich text item that receives the attachment.
				RichTextItem rtItem;
				// A same-named item that is not rich text is removed and recreated, because
				// embedObject needs a RichTextItem.
				if (attachDoc.hasItem(fileDest)) {
					Item item = attachDoc.getFirstItem(fileDest);
					if (item instanceof RichTextItem) {
						rtItem = (RichTextItem)item;
					}
					else {
						// Remove the existing item and create a new one.
						item.remove();
						rtItem = attachDoc.createRichTextItem(fileDest);
					}
				}
				else {
					// Create an Item of type rtItem
					rtItem = attachDoc.createRichTextItem(fileDest);
				}

				// Kept so the server file can be renamed back after embedding.
				String uploadedFileName = sFile.getAbsolutePath();
				// Keep only the base name so the client name cannot point outside the upload folder
				String localName = attachmentName == null ? null : new java.io.File(attachmentName).getName();
				// Temporarily rename the upload to the client's file name so the attachment gets that name
				java.io.File userFile = new java.io.File(sFile.getParentFile().getAbsolutePath() + java.io.File.separator + localName);
				// If the rename fails, no attachment is embedded, but the document is still saved.
				if( sFile.renameTo(userFile) ) {
					rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", userFile.getAbsolutePath(), attachmentName);
					rtItem.compact();
					// Restore the original upload file name
					userFile.renameTo(new java.io.File(uploadedFileName));
				}
				// Saving is needed for the new or changed rich text item to persist.
				attachDoc.save();
			} catch (Exception e) {
				// Failures are only logged and not rethrown, so callers cannot tell whether the
				// upload was stored.
				EndeavourUtil.logException(e);
			}
		}
	}
}
