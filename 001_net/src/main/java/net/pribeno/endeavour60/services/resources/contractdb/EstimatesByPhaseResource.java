/*
 * Serves the EstimatesByPhase view at /contracts/estimateList/byPhase through endpoints inherited
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.EstimatesByPhase;

@Path("/contracts/estimateList/byPhase")
public class EstimatesByPhaseResource extends BaseViewResource<EstimatesByPhase, EstimatesByPhase.EstimatesByPhaseEntry> {
}
