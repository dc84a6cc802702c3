/*
 * Binds the project database view (Checklists-Export) to FieldChecklistEntry beans through
 * BaseDominoView, passing the constructor's category string straight to the base class. Each entry
 * holds a visit date, type, submitter and attachments flag, reached through Lombok getters and
 * setters.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Load information about field checklists
 */
@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Checklists-Export)")
public class FieldChecklists extends BaseDominoView<FieldChecklists.FieldChecklistEntry> {
    private static final long serialVersionUID = 1L;

    @Getter
    @Setter
    public static class FieldChecklistEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private Date visitDate;
        private String type;
        private String submittedBy;
        /**
         * A boxed Boolean, so it may be null when no value is set, not only true or false.
         */
        private Boolean attachments;
    }

    public FieldChecklists(String category) {
        super(category);
    }

}
