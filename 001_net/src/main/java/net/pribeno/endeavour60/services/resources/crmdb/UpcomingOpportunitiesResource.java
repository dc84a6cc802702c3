package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.Opportunities;
import net.pribeno.endeavour60.views.crmdb.UpcomingOpportunities;

/**
 * A view of upcoming Opportunities
 *
 */
@Path("/crm/opportunityList/upcoming")
public class UpcomingOpportunitiesResource
		extends BaseViewResource<UpcomingOpportunities, Opportunities.OpportunityEntry> {
}
