/*
 * Publishes the AllExpItems view, with ExpItemEntry rows, at /expediting/expItemCombinedList;
 * every endpoint comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.AllExpItems;
import net.pribeno.endeavour60.views.expeddb.ExpItemEntry;

@Path("/expediting/expItemCombinedList")
public class AllExpItemsResource extends BaseViewResource<AllExpItems,ExpItemEntry> {

}
