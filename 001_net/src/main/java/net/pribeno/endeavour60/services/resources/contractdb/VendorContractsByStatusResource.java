package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorContractsByStatus;

/**
 * Vendor Contracts by status.
 * 
 */
@Path("/contracts/vendorContractList/byStatus")
public class VendorContractsByStatusResource
		extends BaseViewResource<VendorContractsByStatus, VendorContractsByStatus.VendorContractByStatusEntry> {
}
