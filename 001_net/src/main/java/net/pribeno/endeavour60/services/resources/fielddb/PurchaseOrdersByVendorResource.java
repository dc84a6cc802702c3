package net.pribeno.endeavour60.services.resources.fielddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.fielddb.PurchaseOrdersByVendor;

/**
 * Represents the list of purchase orders organized by vendors on a Field server
 *
 */
@Path("/fieldAcct/purchaseOrderList/byVendor")
public class PurchaseOrdersByVendorResource extends BaseViewResource<PurchaseOrdersByVendor, PurchaseOrdersByVendor.PurchaseOrderByVendorEntry> {
}
