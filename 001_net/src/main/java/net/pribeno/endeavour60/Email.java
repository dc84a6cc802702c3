package net.pribeno.endeavour60;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;

import net.pribeno.endeavour60.forms.CMSDocumentUtil;
import net.pribeno.endeavour60.forms.FileDownload;
import net.pribeno.endeavour60.util.EndeavourDominoUtil;
import net.pribeno.endeavour60.util.EndeavourStrings;
import net.pribeno.endeavour60.util.EndeavourUtil;
import net.pribeno.endeavour60.util.NullUtil;

import org.eclipse.jdt.annotation.NonNull;
import org.garvovo.domino.Database;
import org.garvovo.domino.DateTime;
import org.garvovo.domino.EmbeddedObject;
import org.garvovo.domino.MIMEEntity;
import org.garvovo.domino.RichTextItem;
import org.garvovo.domino.RichTextRange;
import org.garvovo.domino.Session;
import org.garvovo.domino.Stream;
import org.garvovo.domino.View;

/**
 * Class representing an email that can be sent either with or without
 * attachments
 *
 */
@Data
public class Email implements Serializable {
    private static final long serialVersionUID = 1L;

    private String dbPath;
    private String unid;
    private List<String> mailTo = new ArrayList<>();
    private List<String> copyTo = new ArrayList<>();
    private List<String> bccTo = new ArrayList<>();
    private String replyTo;
    private String subject;
    private String bodyHtml;
    private List<FileDownload> attachmentList = new ArrayList<>();
    private List<Path> fileList = new ArrayList<>();
    private boolean saveMemo;
    private String templateName;
    private String contactDocId;
    private Map<String, String> parameters = new HashMap<>();

    /**
     * Create an {@code Email} object intended to send user-prepared emails
     */
    public static Email createPersonalEmail() {
        Email email = new Email();
        Session session = EndeavourUtil.getSession();
        Database db = EndeavourUtil.getUserMailDatabase(session);
        // Email documents are stored on the user's mail database
        email.setDbPath(db.getApiPath());
        return email;
    }

    /**
     * Create an {@code Email} object intended to send emails using a template
     *
     * @param dbKey
     *            database in which the memo is created
     */
    public static Email createDatabaseEmail(@NonNull DbKey dbKey) {
        Email email = new Email();
        email.setDbPath(dbKey.getDatabasePath());
        return email;
    }

    /**
     * Create an {@code Email} object intended to send emails stored in a
     * document
     *
     * @param dbKey
     *            database containing the stored email document
     * @param docId
     *            the document ID of the stored email
     *
     */
    public static Email createDocumentEmail(@NonNull DbKey dbKey,
            @NonNull String docId) {
        Email email = new Email();
        org.garvovo.domino.Document doc = dbKey.getDocumentByDocID(docId);
        email.mailTo = NullUtil.getItemValues(doc, "SendTo", String.class);
        email.copyTo = NullUtil.getItemValues(doc, "CopyTo", String.class);
        email.bccTo = NullUtil.getItemValues(doc, "BlindCopyTo", String.class);
        email.replyTo = doc.getItemValueString("ReplyTo");
        email.subject = doc.getItemValueString("Subject");
        email.bodyHtml = CMSDocumentUtil.getRichTextAsHtml(doc, "Body");
        email.attachmentList = FileDownload.getFileList(dbKey, docId, "Body");
        email.fileList = new ArrayList<>();
        email.dbPath = dbKey.getDatabasePath();
        email.unid = doc.getUniversalID();
        return email;
    }

    private Email() {
        saveMemo = false;
    }

    /**
     * Sends the document
     *
     * @return true if successful
     */
    public boolean sendDocument() {
        Session session = EndeavourUtil.getSession();
        return sendDocument(session);
    }

    /**
     * Sends the document
     *
     * @param session
     *            the user's session
     * @return true if successful
     */
    public boolean sendDocument(@NonNull Session session) {
        // Fails fast with NullPointerException when no database path was set, before any memo is
        // created.
        String dbPath = Objects.requireNonNull(this.dbPath);
        Database mailDb = Objects.requireNonNull(EndeavourUtil.getDatabase(session, dbPath));
        org.garvovo.domino.Document memo = mailDb.createDocument();
        memo.replaceItemValue("Form", "Memo");

        // Exactly one body source is used: HTML takes precedence over a template, and if neither
        // is set the memo goes out with no body unless attachments create one.
        if (EndeavourStrings.isNotEmpty(bodyHtml)) {
            // Removes any existing Body item so the MIME entity below is the only Body on the new
            // memo.
            if (EndeavourDominoUtil.hasItem(memo, "Body")) {
                memo.removeItem("Body");
            }
            final MIMEEntity body = memo.createMIMEEntity("Body");
            try (Stream stream = session.createStream()) {
                stream.writeText(bodyHtml);
                // The HTML is written into a session stream and becomes the MIME part's content,
                // declared as UTF-8 HTML.
                body.setContentFromText(stream, "text/html;charset=UTF-8", 1725);
            }
            // Commits the MIME content to the document; the Body item is not complete until this
            // call.
            memo.closeMIMEEntities(true);
        } else if (EndeavourStrings.isNotEmpty(templateName)) {
            /*
             * When "MasterDoc" is specified, look to the Scheduler database
             * (and the (MasterDoc Lookup) view) for the MasterDoc
             */
            View templateView = DbKey.SCHEDULER.getView(session,
                    "(MasterDoc Lookup)");
            // The template is looked up by templateName as the view key.
            org.garvovo.domino.Document template = templateView
                    .getFirstDocumentByKey(templateName);
            /*
             * Set ReplyTo to be the one specified in the MasterDoc, that is, if
             * there isn't one already set
             */
            if (EndeavourStrings.isEmpty(this.replyTo)) {
                // A replyTo set by the caller is kept; the template's value only fills an empty
                // one.
                this.replyTo = template.getItemValueString("ReplyTo");
            }

            /*
             * Apply parameters; look in Organization database for "contactDocId"
             */
            String contactDocId = getContactDocId();
            // With no contactDocId, ORGANIZATION fields resolve to a single space rather than
            // contact data.
            org.garvovo.domino.Document contact = (contactDocId == null)
                    ? null
                    : DbKey.ORG.getDocumentByDocID(session, contactDocId);

            String subject = template.getItemValueString("Subject");
            List<Field> subjectFieldList = findFields(subject, contact);
            for (Field field : subjectFieldList) {
                // Each placeholder such as "<PARAMETER:Name>" is replaced with its value; a
                // repeated placeholder is simply replaced again with the same text.
                subject = subject.replace(
                        Objects.requireNonNull(field.getRawField()),
                        Objects.requireNonNull(field.getFieldValue()));
            }
            // The template subject always overwrites any subject set on this object.
            this.subject = subject;

            RichTextItem rtItem = (RichTextItem) template
                    .getFirstItem("MasterText");
            RichTextRange range = rtItem.createRange();
            List<Field> fieldList = findFields(rtItem.getUnformattedText(),
                    contact);
            for (Field field : fieldList) {
                // Replacements are made in the template's own rich text item before it is copied
                // into the memo body.
                range.findandReplace(field.getRawField(), field.getFieldValue(),
                        16L);
            }

            /*
             * Bring over Rich Text to the new document's "Body" field
             */
            final RichTextItem body = memo.createRichTextItem("Body");
            // Copies the template text, with placeholders already substituted, into the new memo's
            // Body.
            body.appendRTItem(rtItem);
            body.compact();
        }

        /*
         * Is there a file listed in fileList or attachmentList?
         */
        if (!fileList.isEmpty() || !attachmentList.isEmpty()) {
            // Attachments go into the same Body item the message text was written to.
            RichTextItem body = CMSDocumentUtil.getRichTextItem(memo, "Body");
            if (!fileList.isEmpty()) {
                /*
                 * Attach files saved on the server.
                 */

                for (Path file : fileList) {
                    body.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "",
                            file.toString(), null);
                }
            }
            if (!attachmentList.isEmpty()) {
                /*
                 * Build temporary files from attachment data, attach them and
                 * delete them afterwards.
                 */
                try {
                    for (FileDownload attachment : attachmentList) {
                        Path file = attachment.getFile();
                        try {
                            body.embedObject(EmbeddedObject.EMBED_ATTACHMENT, "",
                                    file.toString(), null);
                        } finally {
                            // Each temporary file is deleted even when embedding it throws, so a
                            // failed send leaves no files behind.
                            Files.deleteIfExists(file);
                        }
                    }
                } catch (IOException e) {
                    // Rethrown unchecked so the boolean send API keeps its signature; any files
                    // not yet handled are left on disk.
                    throw new UncheckedIOException(e);
                }
            }
            body.compact();
        }

        if (!mailTo.isEmpty()) {
            memo.replaceItemValue("SendTo", mailTo);
        }
        if (!copyTo.isEmpty()) {
            memo.replaceItemValue("CopyTo", copyTo);
        }
        if (!bccTo.isEmpty()) {
            memo.replaceItemValue("BlindCopyTo", bccTo);
        }
        if (EndeavourStrings.isNotEmpty(replyTo)) {
            memo.replaceItemValue("ReplyTo", replyTo);
        }
        memo.replaceItemValue("Subject", subject);
        // The memo is sent before it is saved; when saveMemo is false it is never stored, and true
        // is returned once send completes.
        memo.send();
        if (saveMemo) {
            // Schedule and parameter items are written only for template emails and only to the
            // saved copy, after sending.
            if (EndeavourStrings.isNotEmpty(templateName)) {
                DateTime sentTime = session.createDateTime(new Date());
                memo.replaceItemValue("ScheduleRan", sentTime);
                memo.replaceItemValue("MasterDoc", templateName);
                for (Map.Entry<String, String> param : parameters.entrySet()) {
                    memo.replaceItemValue(param.getKey(), param.getValue());
                }
            }
            // Result of the save call becomes the return value.
            return memo.save(true, false);
        } else {
            return true;
        }
    }

    /**
     * Add a file to send with email as an attachment.
     *
     * @param fileName
     *            path to the file
     */
    public void addFile(Path fileName) {
        fileList.add(fileName);
    }

    /**
     * Add a replacement parameter for parsing rich text from a MasterDoc
     *
     * @param name
     *            parameter name as it appears in the template
     * @param value
     *            replacement value
     */
    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    private List<Field> findFields(String text,
            org.garvovo.domino.Document contact) {
        List<Field> fieldList = new ArrayList<>();
        // Reluctant match: "<A:x> and <B:y>" gives two fields, "A:x" and "B:y", rather than one
        // long span.
        Pattern pattern = Pattern.compile("<(.+?)>");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String field = matcher.group(1);
            // Any other angle-bracket text in the template, such as an HTML tag without the
            // "TYPE:name" form, makes Field.get throw.
            fieldList.add(Field.get(field).findValue(parameters, contact));
        }
        return fieldList;
    }

    @Data
    public static class Field {
        private FieldType type = FieldType.PARAMETER;
        private String fieldName = "";
        private String fieldValue = "";

        private Field() {
        }

        /**
         * Text must be "TYPE:name" with TYPE matching a FieldType exactly; an unknown type throws
         * IllegalArgumentException, and a missing colon fails on parts[1].
         */
        public static Field get(String text) {
            String[] parts = EndeavourStrings.split(text, ':');
            Field field = new Field();
            field.type = FieldType.valueOf(parts[0]);
            field.fieldName = parts[1];
            return field;
        }

        public Field findValue(Map<String, String> parameters,
                org.garvovo.domino.Document contact) {
            switch (getType()) {
            case ORGANIZATION:
                if (contact != null) {
                    fieldValue = contact.getItemValueString(getFieldName());
                }
                break;
            case PARAMETER:
                if (parameters.containsKey(getFieldName())) {
                    fieldValue = parameters.get(getFieldName());
                }
                break;
            default:
                break;
            }
            if (EndeavourStrings.isEmpty(fieldValue)) {
                // An empty or missing value becomes a single space, so the placeholder is still
                // removed and replaceItemValue never gets an empty value.
                fieldValue = " ";
            }
            return this;
        }

        public String getRawField() {
            // Rebuilds the placeholder exactly as it appears in the template, so it matches the
            // text that was found.
            return '<' + type.name() + ':' + fieldName + '>';
        }
    }

    public enum FieldType {
        ORGANIZATION, PARAMETER
    }
}
