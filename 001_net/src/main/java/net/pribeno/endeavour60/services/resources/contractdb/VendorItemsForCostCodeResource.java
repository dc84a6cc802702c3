/*
 * Publishes the VendorItemsForCostCode view and its entry type at
 * /contracts/vendorItemList/forCostCode, adding nothing to the behavior inherited from
 * BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorItemsForCostCode;

@Path("/contracts/vendorItemList/forCostCode")
public class VendorItemsForCostCodeResource extends BaseViewResource<VendorItemsForCostCode,VendorItemsForCostCode.VendorItemForCostCodeEntry> {
	
}
