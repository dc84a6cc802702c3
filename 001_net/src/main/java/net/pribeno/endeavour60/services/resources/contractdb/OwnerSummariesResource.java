/*
 * Publishes the OwnerSummaries view at /contracts/ownerSummaryList; every endpoint comes from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.OwnerSummaries;

@Path("/contracts/ownerSummaryList")
public class OwnerSummariesResource extends BaseViewResource<OwnerSummaries, OwnerSummaries.OwnerSummaryEntry> {

}
