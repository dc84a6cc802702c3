package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.CriticalItemsByVendorContract;

/**
 * A REST service to retrieve critical expediting items by vendor
 *
 */

@Path("/expediting/criticalItemList/byContract")
public class CriticalItemsByVendorContractResource extends BaseViewResource<CriticalItemsByVendorContract, CriticalItemsByVendorContract.CriticalItemEntry> {
	
}
