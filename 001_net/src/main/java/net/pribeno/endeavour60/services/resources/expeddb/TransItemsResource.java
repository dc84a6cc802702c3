package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.TransItems;

/**
 * Resource for getting a list of TransItems.
 *
 */
@Path("/expediting/transItemList")
public class TransItemsResource extends BaseViewResource<TransItems, TransItems.TransItemEntry> {

}
