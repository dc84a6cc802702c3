package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ExpItems;

/**
 * A REST service to retrieve expediting items
 *
 */

@Path("/expediting/expItemList")
public class ExpeditingItemsResource extends BaseViewResource<ExpItems,ExpItems.ExpItemEntry> {

}
