/*
 * Serves the Estimates view at /contracts/estimateList through endpoints inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.Estimates;

@Path("/contracts/estimateList")
public class EstimatesResource extends BaseViewResource<Estimates, Estimates.EstimateEntry> {
}
