/*
 * Lists RFIs, from the view tied to RFIEntry, that are not resolved and are either overdue or due
 * within the next seven days. The constructor fixes a cutoff date and installs a lambda custom
 * filter. The lambda returns true, marking the entry as filtered, for resolved RFIs, RFIs without
 * a due date and RFIs due on or after the cutoff.
 */
package net.pribeno.endeavour60.views.projectdb;

import java.time.LocalDate;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

@BackingDominoView(dbKey = DbKey.PROJECT, viewName = "(RFIs-Export)")
public class OverdueAndUpcomingRFIs extends AbstractProjectAnalysis<RFIs.RFIEntry> {
    private static final long serialVersionUID = 1L;

    public OverdueAndUpcomingRFIs() {
        super(DbKey.PROJECT, DataViewEntry.getViewName(RFIs.RFIEntry.class), RFIs.RFIEntry.class);
        // The cutoff is computed once at construction, so an instance keeps using the date of the
        // day it was created.
        LocalDate eightDays = LocalDate.now().plusDays(8);
        setCustomFilter(dataViewEntry -> {
            RFIs.RFIEntry entry = (RFIs.RFIEntry) dataViewEntry;

            // The status must equal Resolved exactly; any other status falls through to the due
            // date check.
            if ("Resolved".equals(entry.getStatus())) {
                return true;
            }

            if (entry.getDueDate() != null) {
                LocalDate rfiDue = EndeavourDates.getLocalDate(entry.getDueDate());
                // Example: with today as day 10, the cutoff is day 18; an RFI due on day 17 gives
                // isAfter true, so the entry stays, while one due on day 18 gives false and is
                // filtered.
                return !eightDays.isAfter(rfiDue);
            }
            // RFIs with no due date are filtered out.
            return true;
        });
    }

    @Override
    public String getName() {
        return Translation.translate("overdueAndUpcomingRfis");
    }

    @Override
    public String getIdentifier() {
        // The identifier OverdueRFIs differs from the class name, so lookups by identifier must
        // use this spelling.
        return "OverdueRFIs";
    }
}
