package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.OpenTqmItems;

/**
 * This path serves the OpenTqmItems view, the same one as /projects/openTqmItemList.
 */
@Path("/projects/openIssueItemList")
public class OpenIssueItemsResource extends BaseViewResource<OpenTqmItems, ActionItems.ActionItem> {
}
