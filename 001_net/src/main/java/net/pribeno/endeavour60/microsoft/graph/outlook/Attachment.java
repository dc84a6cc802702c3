package net.pribeno.endeavour60.microsoft.graph.outlook;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.logging.Level;

import lombok.Data;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;

/**
 *  Data about an attachment to a Message.
 * Contenttype, name, size.
 * Contentbytes (Base64 representation of the file).
 * The attachment is converted to a file and can then be attached to other documents
 */
@Data
public class Attachment {
    private String id;
    private String lastModifiedDateTime;
    private String name;
    private String contentType;
    private int    size;
    // inline images only applies to file attachments
    private Boolean isInline;
    // present if a file attachment and if item is not an inline image
    private String  contentId;
    private String contentBytes;

    /**
     *  Attach the file to the given CMSDocument
     * @param doc  CMSDocument to attach to - the file will be stored in a field with the default name "Attachments"
     * @return Path of the file that is attached to the CMSDocument
     */
    public Path attachToDocument(CMSDocument doc) {
        return attachToDocument(doc, "Attachments");
    }

    /**
     *   Attach the file as an attachment to the given CMSDocument
     * @param doc A CMSDocument
     * @param attachmentField Any valid field name in the CMSDocument. There may be various forms field that contain attachments - any will do
     * @return Path of the file that is attached to the CMSDocument
     */
    public Path attachToDocument(CMSDocument doc, String attachmentField) {

        // Without content there is nothing to write, so null is returned and no temp file is
        // created.
        if (EndeavourStrings.isEmpty(contentBytes)) return null;
        // Create the temp file with the correct extension
        Path file = getFile();
        // Angle brackets are stripped from the name given to the document. The temp file still
        // takes its extension from the unstripped name.
        String fileName = getName().replaceAll(">", "").replaceAll("<","");
        // An upload that yields no path becomes null, which is both logged and returned.
        Path uploadedFile = doc.uploadFileFromDiskSafe(attachmentField, file, fileName, false).orElse(null);
        if (uploadedFile == null) {
            EndeavourUtil.logMessage(Level.FINE, "MSGraph API: Failed to attach file: " + fileName);
        } else {
            EndeavourUtil.logMessage(Level.FINE, "MSGraph API: Attached file: " + fileName);
        }
        return uploadedFile;
    }

    /**
     * Get the file that contains the content of the attachment
     * @return Path of the attachment file
     */
    public Path getFile() {
        String fileName = getName();
        int dotPos = fileName.lastIndexOf('.');
        // The extension keeps its leading dot: "report.pdf" gives ".pdf". A name without a dot
        // gets ".att", and a name ending in a dot gives ".", so the temp file name ends in a bare
        // dot.
        String fileExt = (dotPos >= 0) ? fileName.substring(dotPos) : ".att";
        return getFile(fileExt);
    }

    /**
     * Recreate the file from the base-64 encoded representation sent by MS Graph.
     * The file will be created in a temporary directory with an auto-selected name
     * @param fileExt File extension to be used when creating the file. Choose the default file extension for the  contentType
     * @return Path of the file containing the content
     */
    public Path getFile(String fileExt) {
        // Attachments are provided as a Base64 encoded stream of bytes.
        byte[] content = Base64.getDecoder().decode(getContentBytes());
        try {
            Path tempFile = Files.createTempFile("TempAtt", fileExt);
            // createTempFile has already made an empty file, so CREATE opens the existing file.
            // The write truncates it by default.
            Files.write(tempFile, content, StandardOpenOption.CREATE);
            return tempFile;
        } catch (IOException ex) {
            // Wrapped so that callers need not declare IOException.
            throw new UncheckedIOException(ex);
        }
    }
}
