/*
 * Maps the CRM database's "(Tasks-Export)" view onto TaskEntry objects, with subcategories = true
 * on the class annotation. The only constructor takes a category and forwards it to
 * BaseDominoView. Unlike the other entry classes nearby, TaskEntry carries no @ParentView
 * annotation, and the class has no @ServiceDefaultConstructor. Entries are plain holders whose
 * setters and getters pass column values through unchanged.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Specifies the Tasks view in the CRM Client Database
 *
 */
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(Tasks-Export)", subcategories = true) 
public class Tasks extends BaseDominoView<Tasks.TaskEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs Tasks with the specified category
     *
     * @param category the view category
     */
    public Tasks(String category) {
        // The category is passed on unchecked. With no no-argument constructor, every instance
        // needs an explicit category.
        super(category);
    }

    /*
     * This inner class must match the column definitions of the
     * Domino view (Tasks-Export)
     */
    public static class TaskEntry extends AbstractDataViewEntry {

        private static final long serialVersionUID = 1L;

        // column definitions
        private String status;
        /**
         * Every column field is a reference type, so missing columns stay null.
         */
        private String taskType;
        private String description;
        /**
         * Task dates are LocalDate, with no time of day, unlike the java.util.Date fields in the
         * opportunity views.
         */
        private LocalDate dueDate;
        private LocalDate doneDate;
        private String responsible;
        private String projectName;
        private String author;
        /**
         * A Boolean, which can be null as well as true or false.
         */
        private Boolean attachments;

        public String getStatus() {
            return status;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns null when no due date is set. Compare with LocalDate methods only after a null
         * check.
         */
        public LocalDate getDueDate() {
            return dueDate;
        }

        /**
         * Null means the done-date column held no value.
         */
        public LocalDate getDoneDate() {
            return doneDate;
        }

        public String getResponsible() {
            return responsible;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAuthor() {
            return author;
        }

        public Boolean getAttachments() {
            return attachments;
        }

        /**
         * The setters store values as given, including null.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * LocalDate is immutable, so storing the reference directly cannot be disturbed by the
         * caller afterwards.
         */
        public void setDueDate(LocalDate dueDate) {
            this.dueDate = dueDate;
        }

        public void setDoneDate(LocalDate doneDate) {
            this.doneDate = doneDate;
        }

        public void setResponsible(String responsible) {
            this.responsible = responsible;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        /**
         * Records only the column value and does not fetch any attachments.
         */
        public void setAttachments(Boolean attachments) {
            this.attachments = attachments;
        }
    }
}
