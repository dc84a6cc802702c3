/*
 * Exposes the OpenActionItems view at /projects/openActionItemList, with rows typed as the shared
 * ActionItems.ActionItem entry class.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.OpenActionItems;

@Path("/projects/openActionItemList")
public class OpenActionItemsResource extends BaseViewResource<OpenActionItems, ActionItems.ActionItem> {
}
