/*
 * Exposes the FieldChecklists view at /projects/checklists, with rows typed as
 * FieldChecklists.FieldChecklistEntry.
 */
package net.pribeno.endeavour60.services.resources.projectdb;

import jakarta.ws.rs.Path;

import net.pribeno.endeavour60.services.BaseViewResource;
import net.pribeno.endeavour60.views.projectdb.FieldChecklists;

@Path("/projects/checklists")
public class FieldChecklistsResource extends BaseViewResource<FieldChecklists, FieldChecklists.FieldChecklistEntry> {
}
