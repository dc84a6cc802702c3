/*
 * Publishes the BackChargeItems view at /contracts/backChargeItemList/byBackCharge; the empty body
 * leaves all request handling to BaseViewResource, typed on BackChargeItemEntry rows.
 */
package net.pribeno.endeavour60.services.resources.contractdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.contractdb.BackChargeItems;

@Path("/contracts/backChargeItemList/byBackCharge")
public class BackChargeItemsResource extends BaseViewResource<BackChargeItems, BackChargeItems.BackChargeItemEntry> {

}
