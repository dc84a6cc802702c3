package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.RequiredItems;

/**
 * Service resource for the list of Expediting Required Items
 *
 */
@Path("/expediting/reqItemList")
public class RequiredItemsResource extends BaseViewResource<RequiredItems,RequiredItems.RequiredItemEntry> { }
