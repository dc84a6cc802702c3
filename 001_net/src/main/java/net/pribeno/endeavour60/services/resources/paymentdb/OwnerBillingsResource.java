/*
 * Serves the OwnerBillings view at /payments/ownerBillingList, with all request handling inherited
 * from the generic BaseViewResource base class.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.OwnerBillings;

@Path("/payments/ownerBillingList")
/**
 * @see OwnerBillings
 */
public class OwnerBillingsResource extends BaseViewResource<OwnerBillings, OwnerBillings.OwnerBillingEntry> {
}
