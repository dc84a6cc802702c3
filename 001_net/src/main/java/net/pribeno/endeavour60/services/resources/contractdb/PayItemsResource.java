/*
 * Publishes the VendorPayItems view, with PayItem entries, at /contracts/payItemList; all
 * behaviour is inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.VendorPayItems;

@Path("/contracts/payItemList")
public class PayItemsResource extends BaseViewResource<VendorPayItems, VendorPayItems.PayItem> {

}
