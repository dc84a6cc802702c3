/*
 * Publishes the VendorJointChecks view and its entry type at /contracts/vendorJointCheckList,
 * using only behavior inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorJointChecks;

@Path("/contracts/vendorJointCheckList")
public class VendorJointChecksResource extends BaseViewResource<VendorJointChecks,VendorJointChecks.VendorJointCheckEntry> {


}
