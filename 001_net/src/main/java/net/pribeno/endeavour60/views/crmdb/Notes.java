/*
 * Maps rows of the CRM view (Notes-Export) onto NotesEntry objects. The caller's category goes to
 * the base view, and subcategories are enabled through the @BackingDominoView annotation. Each
 * entry holds one note's columns as plain fields with unchecked getters and setters.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * The view name is written inline here, not kept in a VIEW_NAME constant as in the opportunity
 * views.
 */
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(Notes-Export)", subcategories = true)
public class Notes extends BaseDominoView<Notes.NotesEntry> {
    
    private static final long serialVersionUID = 1L;

    /**
     * The category is passed to the base view unchanged, with no check in this class.
     */
    public Notes(String category) {
        super(category);
    }
    
    public static class NotesEntry extends AbstractDataViewEntry {
        
        private static final long serialVersionUID = 1L;
        
        private String noteType;
        /**
         * dated is a java.time.LocalDate, which is immutable and has no time of day or zone.
         * Handing it out from the getter therefore cannot let a caller change the entry, unlike
         * the java.util.Date fields of the opportunity entries.
         */
        private LocalDate dated;
        private String subject;
        private String contactName;
        private String author;
        private String opportunityName;
        private String companyName;
        /**
         * A boxed Boolean that is null until set, so callers must check it before unboxing.
         */
        private Boolean attachments;

        public String getNoteType() {
            return noteType;
        }

        public LocalDate getDated() {
            return dated;
        }

        public String getSubject() {
            return subject;
        }

        public String getContactName() {
            return contactName;
        }

        public String getAuthor() {
            return author;
        }

        public String getOpportunityName() {
            return opportunityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public void setNoteType(String noteType) {
            this.noteType = noteType;
        }

        public void setDated(LocalDate dated) {
            this.dated = dated;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setOpportunityName(String opportunityName) {
            this.opportunityName = opportunityName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }
    }

}
