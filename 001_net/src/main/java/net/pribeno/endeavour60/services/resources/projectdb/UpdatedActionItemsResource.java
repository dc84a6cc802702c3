/*
 * Publishes the UpdatedActionItems view, whose rows are ActionItems.ActionItem entries, through
 * the list endpoints inherited from BaseViewResource.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.UpdatedActionItems;

@Path("/projects/actionItemList/updated")
public class UpdatedActionItemsResource extends BaseViewResource<UpdatedActionItems, ActionItems.ActionItem> {
}
