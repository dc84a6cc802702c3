/*
 * Reuses the CRM "(Opportunities-Export)" view with Opportunities.OpportunityEntry rows and
 * attaches a custom filter based on each row's status-modified date. Both constructors install an
 * identical lambda, so the filter's logic must be changed in both places.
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
 * Specifies the RecentOpportunityUpdates view in the CRM Client Database
 *
 */
@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty)
@BackingDominoView(dbKey = DbKey.CRM, viewName = "(Opportunities-Export)")
public class RecentOpportunityUpdates extends BaseDominoView<Opportunities.OpportunityEntry> {

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor uses the All category
     */
    public RecentOpportunityUpdates() {
        // "-All-" is the category used when no category is supplied.
        super("-All-");
        setCustomFilter((DataViewEntry dataViewEntry) -> {
            // The cast assumes every entry this view produces is an
            // Opportunities.OpportunityEntry. Any other entry type would throw ClassCastException.
            Opportunities.OpportunityEntry entry = (Opportunities.OpportunityEntry)dataViewEntry;
            Date modifiedDateTime = entry.getStatusModified();
            // An entry with no status-modified date returns true without any date comparison.
            if (modifiedDateTime == null) {
                return true;
            } else {
                LocalDate modified = EndeavourDates.getLocalDate(modifiedDateTime);
                // The filter reads LocalDate.now() on each call, so the cutoff moves with the
                // clock. For today T, an entry modified on T-15 returns true, while T-14 and T-3
                // return false, because isAfter is strict. A null from getLocalDate also returns
                // false.
                LocalDate twoWeeksAgo = LocalDate.now().minusDays(14L);
                return modified != null && twoWeeksAgo.isAfter(modified);
            }
        });
    }

    /**
     * Constructs RecentOpportunityUpdates with the specified category
     *
     * @param category the view category
     */
    public RecentOpportunityUpdates(String category) {
        // Same filter as the no-argument constructor, but with the caller's category.
        super(category);
        setCustomFilter((DataViewEntry dataViewEntry) -> {
            Opportunities.OpportunityEntry entry = (Opportunities.OpportunityEntry)dataViewEntry;
            Date modifiedDateTime = entry.getStatusModified();
            if (modifiedDateTime == null) {
                return true;
            } else {
                LocalDate modified = EndeavourDates.getLocalDate(modifiedDateTime);
                LocalDate twoWeeksAgo = LocalDate.now().minusDays(14L);
                return modified != null && twoWeeksAgo.isAfter(modified);
            }
        });
    }
}
