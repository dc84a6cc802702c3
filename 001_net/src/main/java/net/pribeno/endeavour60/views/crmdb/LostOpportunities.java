/*
 * Reads the same Domino view as Opportunities, with the category fixed to "-All-". It installs a
 * predicate over project status that is built from the LostStatuses reference list.
 */
package net.pribeno.endeavour60.views.crmdb;

import java.util.ArrayList;
import java.util.List;

import net.pribeno.endeavour60.DbKey;
import net.pribeno.endeavour60.references.CRMKeys;
import net.pribeno.endeavour60.services.util.ServiceDefaultConstructor;
import net.pribeno.endeavour60.views.annotations.BackingDominoView;
import net.pribeno.endeavour60.views.domino.BaseDominoView;

@ServiceDefaultConstructor(ServiceDefaultConstructor.ServiceConstructorType.Empty )
@BackingDominoView(dbKey = DbKey.CRM, viewName = Opportunities.VIEW_NAME)
public class LostOpportunities extends BaseDominoView<Opportunities.OpportunityEntry> {
    
    private static final long serialVersionUID = 1L;
    
    public LostOpportunities() {
        super("-All-");
        // If no list is present, orElseGet supplies an empty one, so contains is always false and
        // the predicate returns true for every entry.
        List<String> lostStatusList = CRMKeys.LostStatuses.list().orElseGet(ArrayList::new);
        setCustomFilter(dataViewEntry -> {
            Opportunities.OpportunityEntry entry = (Opportunities.OpportunityEntry) dataViewEntry;
            String status = entry.getProjectStatus();
            return !lostStatusList.contains(status);
        });
    }

}
