package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorContractsByVendor;

/**
 * Vendor Contracts by vendor.
 * 
 */
@Path("/contracts/vendorContractList/byVendor")
public class VendorContractsByVendorResource
		extends BaseViewResource<VendorContractsByVendor, VendorContractsByVendor.VendorContractByVendorEntry> {
}
