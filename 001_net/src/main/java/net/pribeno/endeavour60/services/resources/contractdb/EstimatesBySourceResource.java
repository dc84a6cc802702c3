/*
 * Serves the EstimatesBySource view at /contracts/estimateList/bySource through endpoints
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.EstimatesBySource;

@Path("/contracts/estimateList/bySource")
public class EstimatesBySourceResource
        extends BaseViewResource<EstimatesBySource, EstimatesBySource.EstimatesBySourceEntry> {
}
