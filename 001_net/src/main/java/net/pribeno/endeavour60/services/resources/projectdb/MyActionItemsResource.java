/*
 * Exposes the MyActionItems view at /projects/myActionItemList, typing its rows as the
 * ActionItems.ActionItem entry that several action item views share.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.MyActionItems;

@Path("/projects/myActionItemList")
public class MyActionItemsResource extends BaseViewResource<MyActionItems, ActionItems.ActionItem> {
}
