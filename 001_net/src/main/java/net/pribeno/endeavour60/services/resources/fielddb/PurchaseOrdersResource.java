package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrders;

/**
 * Represents the list of purchase orders on a Field server
 *
 */
@Path("/fieldAcct/purchaseOrderList")
public class PurchaseOrdersResource extends BaseViewResource<PurchaseOrders, PurchaseOrders.PurchaseOrderEntry> {
}
