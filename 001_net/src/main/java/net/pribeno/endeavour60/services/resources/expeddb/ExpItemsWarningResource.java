/*
 * Publishes the ExpItemsWarning view at /expediting/expItemWarningList, returning
 * ExpItems.ExpItemEntry rows; every endpoint comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ExpItems;
import net.pribeno.endeavour60.views.expeddb.ExpItemsWarning;

@Path("/expediting/expItemWarningList")
public class ExpItemsWarningResource extends BaseViewResource<ExpItemsWarning,ExpItems.ExpItemEntry> {

}
