/*
 * Tracks one file embedded in the "Attachments" rich text item of a stored document and builds its
 * download address. createAttachment passes a question's pending upload to
 * createAttachmentWithFile. That method briefly renames the upload to the client's file name,
 * embeds it, renames it back and saves the document. remove deletes the embedded object again and
 * saves. The url and link fields cache the same generated address; they are filled by the getters,
 * after deserialization or by rebuildLinks. Equality uses only the embedded name.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.logging.Level;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.util.EndeavourPaths;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.garvovo.domino.Database;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.Session;

@EqualsAndHashCode(of = "name")
public class QaAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    @Getter
    private String name;
    @Getter
    private String clientName;
    @Deprecated
    private String link;
    private String url;
    private String unid;
    /**
     * Defaults to the project database; createAttachmentWithFile replaces it with the source
     * document's own path.
     */
    private String dbPath = DbKey.PROJECT.getDatabasePath();

    @Getter
    private FileDownload.FileType fileType;

    @SuppressWarnings("null")
    public static QaAttachment createAttachmentWithFile(Document document, Path file, String clientName) {
        QaAttachment attachment = new QaAttachment();
        try {
            attachment.unid = document.getUnid();
            String dbPath = document.getDbPath();

            attachment.dbPath = dbPath;

            Session session = EndeavourUtil.getSession();
            Database db = EndeavourUtil.getDatabaseNonnull(session, dbPath);
            org.garvovo.domino.Document doc = db.getDocumentByUNID(attachment.unid);

            RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments", true);

            Path userFileParent = Objects.requireNonNull(file.getParent());
            // Only the file name part of the client name is used, so the file stays in its folder
            Path userFile = Objects.requireNonNull(userFileParent.resolve(Objects.requireNonNull(Paths.get(clientName).getFileName())));

            Path origFileName = file;
            // Renaming gives the embedded object the client's file name: an upload at /tmp/up123
            // with client name plan.pdf becomes /tmp/plan.pdf. If a file of that name already
            // exists there, Files.move throws and null is returned.
            Files.move(file, userFile);

            EmbeddedObject emObj = rtItem.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "", userFile.toString(), clientName);
            // The name the embedded object actually received can differ from clientName; remove
            // and QaQuestion.getAttachment look attachments up by this value.
            attachment.name = emObj.getName();

            // Moves the upload back to its original path, so the path held by the uploaded
            // FileAttachment points at an existing file again.
            Files.move(userFile, origFileName);

            attachment.clientName = clientName;
            attachment.fileType = FileDownload.FileType.fromFilename(clientName);

            rtItem.compact();

            // A false save result turns the whole call into a null return, even though the file
            // was embedded into the in-memory item.
            if (doc.save(true, false) == false) {
                attachment = null;
            }
        } catch (Exception e) {
            EndeavourUtil.logException(e);
            attachment = null;
        }
        return attachment;
    }

    /**
     * This method creates a QaAttachment object which is returned to the calling method
     * @param document The document that will belong to this attachment
     * @param question The QaQuestion associated with this attachment
     * @return QaAttachment A new QaAttachment, or null if it could not be created
     */
    public static QaAttachment createAttachment(Document document, QaQuestion question) {
        FileAttachment uploadedFile = question.getAttachment();

        String clientName = uploadedFile.getName();

        Path file = uploadedFile.getPath();

        return createAttachmentWithFile(document, file, clientName);
    }

    public String getIcon() {
        // A missing file type is treated as an image, both here and in isImage.
        if (fileType == null)
            return FileDownload.FileType.IMAGE.getIconClass(true);
        else
            return fileType.getIconClass(true);
    }

    public boolean isImage() {
        if (fileType == null)
            return true;
        else
            return FileDownload.FileType.IMAGE.equals(fileType);
    }

    @Deprecated
    public String getLink() {
        // getLink and getUrl share one cache: whichever runs first generates the address and
        // stores it in both fields.
        if (link == null) {
            link = EndeavourPaths.generateAttachmentUrl(dbPath, unid, name, clientName, null);
            url = link;
        }
        return link;
    }

    public String getUrl() {
        if (url == null) {
            url = EndeavourPaths.generateAttachmentUrl(dbPath, unid, name, clientName, null);
            link = url;
        }
        return url;
    }

    /**
     * Removes an attachment from the QA log itself
     * @return whether the document was saved
     */
    protected boolean remove() {
        // Finds the embedded object by name in the document's Attachments item. If it is absent,
        // the method logs a warning and returns false without saving. dbPath must be non-empty,
        // and any exception also yields false.
        try {
            Session session = EndeavourUtil.getSession();
            Database db = EndeavourUtil.getDatabaseNonnull(session, EndeavourUtil.assertNotEmpty(dbPath, this, "dbPath"));
            org.garvovo.domino.Document doc = db.getDocumentByUNID(unid);

            RichTextItem rtItem = CMSDocumentUtil.getRichTextItem(doc, "Attachments", true);
            EmbeddedObject emObj = rtItem.getEmbeddedObject(name);
            if (emObj == null) {
                EndeavourUtil.logMessage(Level.WARNING, "QA Checklist: " + name + " attachment not found for " + unid + "!");
                return false;
            }

            emObj.remove();
            rtItem.compact();
            // update follows compact so the item's changes are written to the document before
            // save.
            rtItem.update();
            return doc.save(true, false);
        } catch (Exception e) {
           EndeavourUtil.logException(e);
           return false;
        }
    }

    @Override
    public String toString() {
        return NullUtil.toString(name);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Regenerates both cached addresses from the restored fields instead of keeping the
        // serialized values.
        url = EndeavourPaths.generateAttachmentUrl(dbPath, unid, name, clientName, null);
        link = url;
    }

    public void rebuildLinks() {
        // Drop the server part of a "server!!path" database path
        String dbPath = this.dbPath;
        // Example: "srv01!!proj/qa.nsf" becomes "proj/qa.nsf", and a path without "!!" is used
        // unchanged. Only the generated addresses use the stripped path; the dbPath field keeps
        // its value.
        int bangPos = dbPath.indexOf("!!");
        if (bangPos >= 0)
            dbPath = dbPath.substring(bangPos + 2);

        url = EndeavourPaths.generateAttachmentUrl(dbPath, unid, name, clientName, null);
        link = EndeavourPaths.generateAttachmentUrl(dbPath, unid, name, clientName, null);
    }
}
