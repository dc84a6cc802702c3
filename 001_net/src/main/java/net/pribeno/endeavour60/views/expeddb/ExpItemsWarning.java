/*
 * Builds a project analysis over the same view and entry type as ExpItems. A custom filter keeps
 * only rows that have no actual delivery but do have a required date, and whose estimate is
 * missing or later than that required date.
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
 * Provides pre-configured instance of ExpItems with a filter to reject
 * unproblematic records.
 */
public class ExpItemsWarning extends AbstractProjectAnalysis<ExpItems.ExpItemEntry> {

    private static final long serialVersionUID = 1L;

    public ExpItemsWarning() {
        super(DbKey.EXPED, ExpItems.VIEW_NAME, ExpItems.ExpItemEntry.class);
        // The filter is installed in the constructor, so every instance applies it without further
        // setup.
        setCustomFilter(new CustomFilter());
    }

    public static class CustomFilter implements BaseViewCustomFilter {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isFiltered(DataViewEntry dataViewEntry) {
            ExpItems.ExpItemEntry viewEntry = (ExpItems.ExpItemEntry) dataViewEntry;
            Date required = viewEntry.getReqDelivery();
            Date estimated = viewEntry.getEstDelivery();
            // A true result rejects the row, as the class comment describes.
            if (viewEntry.getActDelivery() != null || required == null) {
                return true; // item is complete or not problematic
            } else if (estimated == null) {
                return false; // required date set but no estimate yet, so problematic
            }
            LocalDate requiredDate = EndeavourDates.getLocalDate(required);
            LocalDate estimatedDate = EndeavourDates.getLocalDate(estimated);
            // Compares calendar days only. Required day 10 with estimate day 12 gives false, so
            // the row is kept as late. Required day 12 with estimate day 12 gives true, so the row
            // is rejected.
            return (estimatedDate != null && !requiredDate.isBefore(estimatedDate));
        }
    }

    @Override
    public String getName() {
        // The display name comes from the "materialWarningList" translation key, while
        // getIdentifier returns a fixed string.
        return Translation.translate("materialWarningList");
    }

    @Override
    public String getIdentifier() {
        return "MaterialWarningList";
    }

}
