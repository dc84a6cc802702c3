/*
 * Exposes the OpenTqmItems view at /projects/openTqmItemList, reusing ActionItems.ActionItem as
 * its row type.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.OpenTqmItems;

@Path("/projects/openTqmItemList")
public class OpenTqmItemsResource extends BaseViewResource<OpenTqmItems, ActionItems.ActionItem> {
}
