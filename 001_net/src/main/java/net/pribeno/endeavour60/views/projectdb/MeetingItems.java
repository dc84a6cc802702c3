/*
 * Turns rows of the project database view (Web-MeetingItems) into MeetingItemEntry beans, with
 * every field bound to a named view column via @FieldDataSource. Several field names differ from
 * their column names; for example, date comes from MeetingItemDate and itemNo from MeetingItemNo.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.annotations.FieldDataSource;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Web-MeetingItems)")
public class MeetingItems extends BaseDominoView<MeetingItems.MeetingItemEntry> {
    private static final long serialVersionUID = 1L;

    @Getter
    @Setter
    public static class MeetingItemEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;

        @FieldDataSource(columnName = "MeetingItemDate")
        private Date date;

        @FieldDataSource(columnName = "Section")
        private String section;

        /**
         * The item number is kept as a String, not a number.
         */
        @FieldDataSource(columnName = "MeetingItemNo")
        private String itemNo;

        @FieldDataSource(columnName = "Subject")
        private String subject;

        @FieldDataSource(columnName = "DueDate")
        private Date dueDate;

        @FieldDataSource(columnName = "AssignedTo")
        private String assignedTo;

        @FieldDataSource(columnName = "Status")
        private String status;
    }

    /**
     * The category string is passed unchanged to BaseDominoView.
     */
    public MeetingItems(String category) {
        super(category);
    }
}
