/*
 * Publishes the HistoricOpportunities view at /crm/historicOpportunityList; every endpoint comes
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.crmdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.crmdb.HistoricOpportunities;

@Path("/crm/historicOpportunityList")
public class HistoricOpportunitiesResource
		extends BaseViewResource<HistoricOpportunities, HistoricOpportunities.HistoricEntry> {

	public HistoricOpportunitiesResource() {
		// No-Op
	}
}
