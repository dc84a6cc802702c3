/*
 * Builds a project analysis over the ExpItems view whose filter keeps Material items that are not
 * in status "DE" and have an estimated delivery. The required date must be missing or no later
 * than 60 days from today, and the estimate must fall on or after the eighth day from today.
 */
package net.pribeno.endeavour60.views.expeddb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.beans.Translation;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.views.BaseViewCustomFilter;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.awaitingaction.AbstractProjectAnalysis;

/**
 * Provides a view showing all Exped items that need material tracking and fall into the
 * next two months.
 */
public class ScheduledDeliveries extends AbstractProjectAnalysis<ExpItems.ExpItemEntry> {

    private static final long serialVersionUID = 1L;

    public ScheduledDeliveries() {
        super(DbKey.EXPED, ExpItems.VIEW_NAME, ExpItems.ExpItemEntry.class);
        setCustomFilter(new CustomFilter());
    }

    /**
     * The class is private, so only this analysis can create it, unlike the public filter in
     * ExpItemsWarning.
     */
    private static class CustomFilter implements BaseViewCustomFilter {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isFiltered(DataViewEntry dataViewEntry) {
            ExpItems.ExpItemEntry entry = (ExpItems.ExpItemEntry) dataViewEntry;
            
            // The string comparisons are case-sensitive. Because they are called on the literals,
            // a null type or status causes no error and is handled by the same test.
            if (!"Material".equals(entry.getType()) ||
                    "DE".equals(entry.getStatus())) {
                return true;
            }
            
            Date estimated = entry.getEstDelivery();
            if (estimated == null) {
                return true;
            }
            
            Date required = entry.getReqDelivery();
            if (required != null) {
                LocalDate ldRequired = EndeavourDates.getLocalDate(required);
                // Counted from LocalDate.now() on each call, so results shift with the day the
                // filter runs. If today is day 0, a required date on day 61 rejects the row and
                // one on day 60 keeps it.
                LocalDate twoMonths = LocalDate.now().plusDays(60);
                if (ldRequired.isAfter(twoMonths)) {
                    return true;
                }
            }
            
            LocalDate ldEstimate = EndeavourDates.getLocalDate(estimated);
            LocalDate oneWeek = LocalDate.now().plusDays(8);
            // A true result rejects the row. If today is day 0, an estimate on day 7 is before day
            // 8 and is rejected, while an estimate on day 8 or later is kept.
            return ldEstimate.isBefore(oneWeek);
        }
    }

    @Override
    public String getName() {
        return Translation.translate("scheduledDeliveries");
    }

    @Override
    public String getIdentifier() {
        return "ScheduledDeliveries";
    }

}
