/*
 * Loads the project database view (Meetings-Export) into MeetingEntry beans via BaseDominoView,
 * passing the constructor's project number on unchanged. Each entry carries a meeting date,
 * subject, number, type, status and area, reached through Lombok getters and setters, with no
 * @FieldDataSource mappings declared.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.views.AbstractDataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(Meetings-Export)")
public class Meetings extends BaseDominoView<Meetings.MeetingEntry> {
    private static final long serialVersionUID = 1L;

    @Getter
    @Setter
    public static class MeetingEntry extends AbstractDataViewEntry {
        private static final long serialVersionUID = 1L;
        private Date meetingDate;
        private String subject;
        /**
         * The meeting number is held as a String rather than a numeric type.
         */
        private String meetingNo;
        private String type;
        private String status;
        private String area;
    }

    public Meetings(String projectNo) {
        super(projectNo);
    }
}
