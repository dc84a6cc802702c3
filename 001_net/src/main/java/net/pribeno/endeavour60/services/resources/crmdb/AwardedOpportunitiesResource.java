/*
 * Publishes the AwardedOpportunities view at /crm/awardedOpportunitiesList; all of its endpoints
 * are inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.AwardedOpportunities;

@Path("/crm/awardedOpportunitiesList")
public class AwardedOpportunitiesResource
		extends BaseViewResource<AwardedOpportunities, AwardedOpportunities.AwardedOpportunityEntry> {

	public AwardedOpportunitiesResource() {
		// No-Op
	}
}
