/*
 * Exposes the CSICategories view, with its CSICategoryEntry rows, at /ref/csiCategoryList; the
 * empty body means every endpoint comes from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.refdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.refdb.CSICategories;
import net.pribeno.endeavour60.views.refdb.CSICategories.CSICategoryEntry;

@Path("/ref/csiCategoryList")
public class CSICategoriesResource extends BaseViewResource<CSICategories, CSICategoryEntry> {

}
