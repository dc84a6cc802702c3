/*
 * Reuses the CRM "(Opportunities-Export)" view with Opportunities.OpportunityEntry rows, marks the
 * category as nullable, and adds a custom filter on project status and estimated start date. Both
 * constructors build the same filter, so a change to it must be made in both.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.time.LocalDate;
import java.util.Date;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.util.EndeavourDates;
import net.pribeno.endeavour60.views.DataViewEntry;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

/**
 * Specifies the UpcomingOpportunities view in the CRM Client Database
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(Opportunities-Export)")
public class UpcomingOpportunities extends BaseDominoView<Opportunities.OpportunityEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor uses the All category
     */
    public UpcomingOpportunities() {
        // "-All-" is the category used when the caller gives none.
        super("-All-");
        setCategoryNullable(true);
        // today and ninetyDays are captured once, when the view is constructed, so a long-lived
        // instance keeps comparing against its creation date rather than the current day.
        LocalDate today = LocalDate.now();
        LocalDate ninetyDays = today.plusDays(90L);
        setCustomFilter((DataViewEntry dataViewEntry) -> {
            Opportunities.OpportunityEntry entry = (Opportunities.OpportunityEntry)dataViewEntry;
            String status = entry.getProjectStatus();
            Date startDateTime = entry.getEstStartDate();
            // Only entries whose status is exactly "Awarded" (case-sensitive, null-safe because
            // the literal is the receiver) and that have a start date reach the date test. All
            // other entries return true.
            if ("Awarded".equals(status) && startDateTime != null) {
                LocalDate startDate = EndeavourDates.getLocalDate(startDateTime);
                // This is false only when startDate lies strictly between today and today+90.
                // Start dates of today or earlier return true, as do today+90 or later. For
                // example, today+30 gives false, while today and today+90 both give true. A null
                // from getLocalDate gives false.
                return startDate != null && (!today.isBefore(startDate) || !ninetyDays.isAfter(startDate));
            } else {
                return true;
            }
        });
    }

    /**
     * Constructs UpcomingOpportunities with the specified category
     *
     * @param category the view category
     */
    public UpcomingOpportunities(String category) {
        // Same setup as the no-argument constructor, but with the caller's category.
        super(category);
        setCategoryNullable(true);
        LocalDate today = LocalDate.now();
        // Fixed at construction time, just like the other constructor's values.
        LocalDate ninetyDays = today.plusDays(90L);
        setCustomFilter((DataViewEntry dataViewEntry) -> {
            Opportunities.OpportunityEntry entry = (Opportunities.OpportunityEntry)dataViewEntry;
            String status = entry.getProjectStatus();
            Date startDateTime = entry.getEstStartDate();
            if ("Awarded".equals(status) && startDateTime != null) {
                LocalDate startDate = EndeavourDates.getLocalDate(startDateTime);
                return startDate != null && (!today.isBefore(startDate) || !ninetyDays.isAfter(startDate));
            } else {
                return true;
            }
        });
    }
}
