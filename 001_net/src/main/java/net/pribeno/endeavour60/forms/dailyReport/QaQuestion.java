/*
 * Holds one checklist question with its answer, notes, stored attachments and a pending uploaded
 * file. Equality uses only the question text. addAttachment(Document) turns the pending upload
 * into a QaAttachment embedded in that document and clears the upload on success. removeAttachment
 * drops an attachment from the list and from the stored document. Answers are held as QaAnswer but
 * read and written as display text, and the two convert methods apply the same mapping to Object
 * values.
 */
package net.pribeno.endeavour60.forms.dailyReport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.Document;
import net.pribeno.endeavour60.forms.FileAttachment;
import net.pribeno.endeavour60.util.EndeavourStrings;

@Getter
@Setter
@EqualsAndHashCode(of = "question")
public class QaQuestion implements Serializable {
    private static final long serialVersionUID = 1L;

    public QaAnswer convertToAnswer(Object text) {
        // Any non-String value gives null; unrecognised text throws from fromString.
        if (text == null || !(text instanceof String))
            return null;

        return QaAnswer.fromString((String)text);
    }

    public String convertFromAnswer(Object object) {
        if (object == null || !(object instanceof QaAnswer))
            return null;

        return ((QaAnswer)object).getStatusText();
    }

    public enum QaAnswer {
        COMPLETE("Complete"),
        INCOMPLETE("Incomplete"),
        NA("N/A");

        private String statusText;
        QaAnswer(String statusText) {
            this.statusText = statusText;
        }

        /**
         * Accepts either display text or constant name, so "N/A" and "NA" both give NA. Empty text
         * gives null, and anything else throws IllegalArgumentException.
         */
        public static QaAnswer fromString(String text) {
            if (EndeavourStrings.isEmpty(text))
                return null;

            for (QaAnswer answer : QaAnswer.values()) {
                if (text.equals(answer.getStatusText()) || (text.equals(answer.name())))
                    return answer;
            }
            throw new IllegalArgumentException("No QaAnswer was found for the following text: " + text);
        }

        public String getStatusText() {
            return statusText;
        }
    }

    private String question;
    private QaAnswer answer;
    private String notes;
   
    /**
     * Stays null when the no-argument constructor is used; the String constructor supplies an
     * empty list.
     */
    private List<QaAttachment> attachmentList;

    private FileAttachment attachment;

    @Deprecated
    public QaQuestion() {
    }

    public QaQuestion(String question) {
        this.question = question;
        attachmentList = new ArrayList<>();
    }

    public void addAttachment(Document document) {
        QaAttachment attachment = QaAttachment.createAttachment(document, this);

        // On failure the pending upload stays set, so the same file can be tried again.
        if (attachment != null) {
            attachmentList.add(attachment);
            this.attachment = null;
        }
    }

    public void addAttachment(QaAttachment attachment) {
        attachmentList.add(attachment);
    }

    public QaAttachment getAttachment(String name) {
        // Never returns null: a blank or unmatched name yields a new empty QaAttachment.
        if (EndeavourStrings.isEmpty(name))
            return new QaAttachment();

        for (QaAttachment attachment : attachmentList) {
            if (name.equals(attachment.getName()))
                return attachment;
        }

        return new QaAttachment();
    }

    public String getAnswer() {
        // A missing answer reads as an empty string.
        if (answer == null)
            return "";
        else
            return answer.getStatusText();
    }

    public void setAnswer(String answer) {
        this.answer = QaAnswer.fromString(answer);
    }
    
    public void setAnswer(QaAnswer answer) {
        this.answer = answer;
    }

    public boolean removeAttachment(QaAttachment attachment) {
        // A null argument counts as success. The list entry is removed by name before the stored
        // file is deleted, so the list changes even when the document save returns false.
        if (attachment == null)
            return true;

        attachmentList.remove(attachment);
        return attachment.remove();
    }}
