/*
 * Serves the OwnerBillingPeriods view at /payments/ownerBillingPeriodList, with all request
 * handling taken from the generic BaseViewResource base class.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.OwnerBillingPeriods;

@Path("/payments/ownerBillingPeriodList")
/**
 * @see OwnerBillingPeriods
 */
public class OwnerBillingPeriodsResource extends BaseViewResource<OwnerBillingPeriods, OwnerBillingPeriods.OwnerBillingPeriodEntry> {
}
