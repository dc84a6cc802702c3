package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorBonds;

/**
 * Vendor Bonds.
 */
@Path("/contracts/vendorBondList")
public class VendorBondsResource extends BaseViewResource<VendorBonds, VendorBonds.VendorBondEntry> {
}
