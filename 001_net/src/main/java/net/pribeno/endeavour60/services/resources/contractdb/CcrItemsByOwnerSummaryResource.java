/*
 * Serves the CcrItems view at /contracts/ccrItemList/byOwnerSummary, adding nothing to
 * BaseViewResource beyond its view and CcrItemEntry row types.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.CcrItems;

@Path("/contracts/ccrItemList/byOwnerSummary")
public class CcrItemsByOwnerSummaryResource extends BaseViewResource<CcrItems, CcrItems.CcrItemEntry> {}
