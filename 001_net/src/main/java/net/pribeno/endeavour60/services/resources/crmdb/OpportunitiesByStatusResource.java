/*
 * Publishes the OpportunitiesByStatus view at /crm/opportunityByStatusList, with all endpoints
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.OpportunitiesByStatus;

@Path("/crm/opportunityByStatusList")
public class OpportunitiesByStatusResource
		extends BaseViewResource<OpportunitiesByStatus, OpportunitiesByStatus.OpportunityEntry> {

	public OpportunitiesByStatusResource() {
		// No-Op
	}
}
