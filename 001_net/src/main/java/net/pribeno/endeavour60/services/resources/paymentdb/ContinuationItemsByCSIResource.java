/*
 * Serves the continuation items view grouped by CSI category at
 * /payments/continueItemList/byCsiCategory, inheriting all behaviour.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.ContinuationItemsByCSI;

@Path("/payments/continueItemList/byCsiCategory")
public class ContinuationItemsByCSIResource extends BaseViewResource<ContinuationItemsByCSI, ContinuationItemsByCSI.ContinuationItem> {
}
