package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.OpenIssueItems;

/**
 * Exposes the OpenIssueItems view, with rows typed as ActionItems.ActionItem.
 */
@Path("/projects/openIssueItemList")
public class OpenIssueItemsResource extends BaseViewResource<OpenIssueItems, ActionItems.ActionItem> {
}
