/*
 * Serves the OwnerBillingsByPhase view at /payments/ownerBillingList/byPhase, a sub-path of the
 * owner billing list, with all handling inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.OwnerBillingsByPhase;

@Path("/payments/ownerBillingList/byPhase")
/**
 * @see OwnerBillingsByPhase
 */
public class OwnerBillingsByPhaseResource extends BaseViewResource<OwnerBillingsByPhase, OwnerBillingsByPhase.OwnerBillingByPhaseEntry> {
}
