/*
 * Publishes the AllExpItemsByCategory view, with ExpItemEntry rows, at
 * /expediting/expItemByCategoryList; every endpoint comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.AllExpItemsByCategory;
import net.pribeno.endeavour60.views.expeddb.ExpItemEntry;

@Path("/expediting/expItemByCategoryList")
public class AllExpItemsByCategoryResource extends BaseViewResource<AllExpItemsByCategory,ExpItemEntry> {

}
