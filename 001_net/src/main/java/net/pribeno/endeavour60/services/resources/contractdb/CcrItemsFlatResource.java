/*
 * Serves the CcrItemsFlat view at /contracts/ccrItemList, reusing CcrItems.CcrItemEntry rows so
 * its entries share the byOwnerSummary listing's shape.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.CcrItems;
import net.pribeno.endeavour60.views.contractdb.CcrItemsFlat;

@Path("/contracts/ccrItemList")
public class CcrItemsFlatResource extends BaseViewResource<CcrItemsFlat, CcrItems.CcrItemEntry> {}
