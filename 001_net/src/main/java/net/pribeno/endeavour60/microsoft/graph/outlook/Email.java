package net.pribeno.endeavour60.microsoft.graph.outlook;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import lombok.Data;
import net.pribeno.endeavour60.forms.CMSDocument;
import net.pribeno.endeavour60.util.NullUtil;

/**
 * Represents the properties and relationships of an email.
 *
 */
@Data
public class Email {

    private String id;
    private String createdDateTime;
    private String lastModifiedDateTime;
    private String changeKey;
    private List<String> categories;
    private String receivedDateTime;
    private String sentDateTime;
    private Boolean hasAttachments;
    private String internetMessageId;
    private String subject;
    private String bodyPreview;
    private String importance;
    private String parentFolderId;
    private String conversationId;
    private String conversationIndex;
    private Boolean isDeliveryReceiptRequested;
    private Boolean isReadReceiptRequested;
    private Boolean isRead;
    private Boolean isDraft;
    private String webLink;
    private String inferenceClassification;

    private MailBody body;
    private Recipient sender;
    private Recipient from;
    private List<Recipient> toRecipients;
    private List<Recipient> ccRecipients;
    private List<Recipient> bccRecipients;
    private List<Recipient> replyTo;

    /**
     * Body content, re-decoded as UTF-8.
     *
     * @return body content
     */
    public String getBodyText() {
        // Encoded and decoded with the same charset (UTF-8), so the text comes back unchanged
        // whatever the platform default. A null body or null content throws NullPointerException.
        return new String(getBody().getContent().getBytes(NullUtil.UTF_8), NullUtil.UTF_8);
    }

    /**
     * Writes the body content to a temporary HTML file and returns the Path to it.
     *
     * @return new file path, or null if the body content is empty
     */
    public Path getBodyAsFile() {
        try {
            // Emptiness is checked on the encoded bytes, so an empty content string returns null
            // and no temp file is created. A null body or null content still throws
            // NullPointerException.
            byte[] data = getBody().getContent().getBytes(NullUtil.UTF_8);
            if (data.length <= 0) {
                return null;
            }
            // Each call creates a new temp file, and nothing here deletes it afterward.
            // REPLACE_EXISTING is needed because createTempFile has already created the empty
            // file.
            Path file = Files.createTempFile("EmailBody", ".html");
            try (ByteArrayInputStream bais = new ByteArrayInputStream(data)) {
                Files.copy(bais, file, StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (IOException e) {
            // The IOException is wrapped so the method can be used without a checked-exception
            // signature.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Uploads this body as a file to a field of the document.
     *
     * @param doc target document
     * @param fieldName document field to upload to
     * @return uploaded document path, or null if the body content is empty or the upload fails
     */
    public Path attachmentBodyToDocument(CMSDocument doc, String fieldName) {
        Path file = getBodyAsFile();
        if (file == null) {
            return null;
        }
        String fileName = "EmailContent.html";
        // Every upload uses the same file name, whatever the subject. The temp file is not removed
        // after the upload.
        return doc.uploadFileFromDiskSafe(fieldName, file, fileName, false).orElse(null);
    }

    /**
     * Attaches this body to the document field: Attachments
     *
     * @param doc target document
     * @return uploaded document path, or null if the body content is empty or the upload fails
     */
    public Path attachmentBodyToDocument(CMSDocument doc) {
        return attachmentBodyToDocument(doc, "Attachments");
    }

}
