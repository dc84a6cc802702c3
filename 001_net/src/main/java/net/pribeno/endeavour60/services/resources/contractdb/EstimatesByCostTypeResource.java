/*
 * Serves the EstimatesByCostType view at /contracts/estimateList/byCostType through endpoints
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.EstimatesByCostType;

@Path("/contracts/estimateList/byCostType")
public class EstimatesByCostTypeResource
        extends BaseViewResource<EstimatesByCostType, EstimatesByCostType.EstimatesByCostTypeEntry> {
}
