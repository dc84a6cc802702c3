package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorContractSummaries;

/**
 * Vendor Contract summaries view.
 * 
 */
@Path("/contracts/vendorContractList/summaries")
public class VendorContractSummariesResource
		extends BaseViewResource<VendorContractSummaries, VendorContractSummaries.VendorContractSummaryEntry> {
}
