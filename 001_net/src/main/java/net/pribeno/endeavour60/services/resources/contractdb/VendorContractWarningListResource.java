package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorContractWarningList;

/**
 * Vendor Contract Warning List.
 * 
 */
@Path("/contracts/vendorContractWarningList")
public class VendorContractWarningListResource
		extends BaseViewResource<VendorContractWarningList, VendorContractWarningList.VendorContractWarningEntry> {
}
