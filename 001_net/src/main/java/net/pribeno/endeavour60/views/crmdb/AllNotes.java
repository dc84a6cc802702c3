/*
 * Describes the "(NotesFlat-Export)" view of the CRM database as a list of AllNotesEntry rows.
 * Unlike WorktypeEntry, the entry fields carry no per-column annotation; instead the entry class
 * is tied to the view through ParentView, and both annotations read VIEW_NAME. Construction passes
 * a null category and then marks the category as nullable.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.ParentView;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey=DbKey.CRM, viewName=AllNotes.VIEW_NAME)
public class AllNotes extends BaseDominoView<AllNotes.AllNotesEntry> {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by BackingDominoView and ParentView, so the view bound to the list and the view named
     * on its entries cannot drift apart.
     */
    public static final String VIEW_NAME = "(NotesFlat-Export)";
    
    /**
     * Entries only hold values; every getter and setter is plain field access with no conversion
     * or validation.
     */
    @ParentView(name=AllNotes.VIEW_NAME)
    public static class AllNotesEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        private String docId;
        /**
         * dated and lastModified hold java.util.Date references, and the getters and setters pass
         * the same instance in and out without copying, so a caller changing a returned Date
         * changes the entry.
         */
        private Date dated;
        private String subject;
        private String noteType;
        private String project;
        private Date lastModified;
        private String lastModifiedBy;
        private String companyName;
        private String contactName;
        private String author;
        /**
         * attachments is a boxed Boolean, so it can be null as well as true or false; a caller
         * unboxing it into a boolean must check for null first.
         */
        private Boolean attachments;

        public String getDocId() {
            return docId;
        }

        public Date getDated() {
            return dated;
        }

        public String getSubject() {
            return subject;
        }

        public String getNoteType() {
            return noteType;
        }

        public String getProject() {
            return project;
        }

        public Date getLastModified() {
            return lastModified;
        }

        public String getLastModifiedBy() {
            return lastModifiedBy;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContactName() {
            return contactName;
        }

        public String getAuthor() {
            return author;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDated(Date dated) {
            this.dated = dated;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setNoteType(String noteType) {
            this.noteType = noteType;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public void setLastModified(Date lastModified) {
            this.lastModified = lastModified;
        }

        public void setLastModifiedBy(String lastModifiedBy) {
            this.lastModifiedBy = lastModifiedBy;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }
        

    }
    
    /**
     * Passes null where BacklogByStatus passes its category argument; Java requires the super call
     * first, so setCategoryNullable(true) can only run afterwards.
     */
    public AllNotes() {
        super(null);
        setCategoryNullable(true);
    }
}
