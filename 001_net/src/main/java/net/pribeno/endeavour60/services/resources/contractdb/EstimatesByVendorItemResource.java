/*
 * Serves the EstimatesByVendorItem view at /contracts/estimateList/byVendorItem through endpoints
 * inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.EstimatesByVendorItem;

@Path("/contracts/estimateList/byVendorItem")
public class EstimatesByVendorItemResource
        extends BaseViewResource<EstimatesByVendorItem, EstimatesByVendorItem.EstimatesByVendorItemEntry> {
}
