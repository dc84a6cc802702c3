/*
 * Publishes the LostOpportunities view at /crm/opportunityList/lost, reusing the Opportunities row
 * type, with all endpoints inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.LostOpportunities;
import net.pribeno.endeavour60.views.crmdb.Opportunities;

@Path("/crm/opportunityList/lost")
public class LostOpportunitiesResource
		extends BaseViewResource<LostOpportunities, Opportunities.OpportunityEntry> {

	public LostOpportunitiesResource() {
		// No-Op
	}
}
