/*
 * Exposes the VendorPayItemsByChgOrder view at this path, with all its behaviour coming from
 * BaseViewResource, typed by the view and its row class.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorPayItemsByChgOrder;

@Path("/contracts/payItemList/byChgOrder")
public class VendorPayItemsByChgOrderResource extends BaseViewResource<VendorPayItemsByChgOrder, VendorPayItemsByChgOrder.PayItem> {
  
}
