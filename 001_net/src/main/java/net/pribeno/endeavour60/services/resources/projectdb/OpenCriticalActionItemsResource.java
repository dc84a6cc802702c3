/*
 * Exposes the OpenCriticalActionItems view at /projects/openCriticalActionItemList, with rows
 * typed as the shared ActionItems.ActionItem entry class.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.ActionItems;
import net.pribeno.endeavour60.views.projectdb.OpenCriticalActionItems;

@Path("/projects/openCriticalActionItemList")
public class OpenCriticalActionItemsResource extends BaseViewResource<OpenCriticalActionItems, ActionItems.ActionItem> {
}
