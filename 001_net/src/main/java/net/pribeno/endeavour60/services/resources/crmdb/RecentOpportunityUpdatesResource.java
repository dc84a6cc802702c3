package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.Opportunities;
import net.pribeno.endeavour60.views.crmdb.RecentOpportunityUpdates;

/**
 * A view of recent Opportunity updates
 *
 */
@Path("/crm/recentOpportunityUpdateList")
public class RecentOpportunityUpdatesResource
		extends BaseViewResource<RecentOpportunityUpdates, Opportunities.OpportunityEntry> {
}
