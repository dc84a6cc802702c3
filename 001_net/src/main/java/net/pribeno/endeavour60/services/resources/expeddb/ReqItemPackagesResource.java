package net.pribeno.endeavour60.services.resources.expeddb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.expeddb.ReqItemPkgItems;

/**
 * Service resource to list required items in a package
 *
 */
@Path("/expediting/packageList/reqItemList")
public class ReqItemPackagesResource extends BaseViewResource<ReqItemPkgItems,ReqItemPkgItems.ReqItemPkgEntry> {

}
