/*
 * Serves the continuation items view at /payments/continueItemList, with all behaviour inherited
 * from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.paymentdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.paymentdb.ContinuationItems;

@Path("/payments/continueItemList")
public class ContinueItemsResource extends BaseViewResource<ContinuationItems, ContinuationItems.ContinuationItemEntry> {
}
