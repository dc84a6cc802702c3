/*
 * Publishes the VendorPurAppsByVendor view at /payments/vendorPurAppList/byVendor. The class is
 * empty, so all of its behavior comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.VendorPurAppsByVendor;

@Path("/payments/vendorPurAppList/byVendor")
public class VendorPurAppsByVendorResource extends BaseViewResource<VendorPurAppsByVendor, VendorPurAppsByVendor.VendorPurAppByVendorEntry> {
}
