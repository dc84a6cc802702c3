/*
 * Publishes CloseoutBookItems, with CloseoutItemEntry rows, at /expediting/closeoutBookItemList;
 * every endpoint comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.CloseoutBookItems;

@Path("/expediting/closeoutBookItemList")
public class CloseoutBookItemsResource extends BaseViewResource<CloseoutBookItems,CloseoutBookItems.CloseoutItemEntry> {


}
