package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorContracts;
import net.pribeno.endeavour60.views.contractdb.VendorContractsToSign;

/**
 * Vendor Contracts to Sign.
 * 
 */
@Path("/contracts/vendorContractToSignList")
public class VendorContractsToSignResource
		extends BaseViewResource<VendorContractsToSign, VendorContracts.VendorContractEntry> {
}
